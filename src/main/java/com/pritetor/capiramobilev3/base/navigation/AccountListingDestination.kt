/*
 * Builds the account listing route from a shared account state holder. Each screen callback is a
 * small action object that forwards to the main view model, except adding an account, which goes
 * to navigateToAccount with the config supplier and navigation manager. invoke draws the screen
 * directly, while Content hands the same dependencies to a navigation host tagged with a kind
 * string.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.AccountStateHolder
import com.pritetor.capiramobilev3.account.view.AccountListingScreen
import com.pritetor.capiramobilev3.base.data.V3Config

/**
 * Route for the account list; the account callbacks go to the main view model. invoke is the
 * card-wallet listing, Content the holds listing.
 */
internal class AccountListingDestination(
    private val accountStateHolder: AccountStateHolder,
    private val mainViewModel: MainViewModel,
    private val getConfig: () -> V3Config,
    private val navigationManager: NavigationManager
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // New action objects are built on each composition. The list state and the selected
        // account are read from the holder at that moment, so the screen shows whatever the holder
        // holds when it recomposes.
        AccountListingScreen(
            accountListingResultsState = accountStateHolder.allAccounts,
            refreshList = RefreshPatronListAction(mainViewModel),
            account = accountStateHolder.selectedAccount,
            onAddAccount = NavigateToAccountAction(
                getConfig,
                navigationManager
            ),
            onSelectAccount = SelectAccountAction(mainViewModel),
            onRemoveAccount = RemoveAccountDialogAction(mainViewModel),
            onClose = AccountListingBackPressedAction(mainViewModel)
        )
    }

    @Composable
    fun Content(backStackEntry: NavBackStackEntry) {
        // Only the navigationKind string sets this path apart from invoke. The other four
        // arguments are passed through unchanged.
        NavigationHostAccountListing(
            accountStateHolder = accountStateHolder,
            mainViewModel = mainViewModel,
            getConfig = getConfig,
            navigationManager = navigationManager,
            navigationKind = "holds",
        )
    }
}
