package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.AccountStateHolder
import com.pritetor.capiramobilev3.account.view.AccountListingScreen
import com.pritetor.capiramobilev3.base.data.V3Config

/**
 * Route for the account list; the account callbacks go to the main view model.
 */
internal class AccountListingDestination(
    private val accountStateHolder: AccountStateHolder,
    private val mainViewModel: MainViewModel,
    private val getConfig: () -> V3Config,
    private val navigationManager: NavigationManager
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // allAccounts is passed as the holder's object rather than as .value, and getConfig is
        // passed uncalled, so config is read only when add-account is tapped.
        AccountListingScreen(
            patronAccounts = accountStateHolder.allAccounts,
            onRefreshCallback = RefreshPatronListAction(mainViewModel),
            selectedAccount = accountStateHolder.selectedAccount,
            onAddAccountCallback = NavigateToAccountAction(
                getConfig,
                navigationManager
            ),
            onAccountTappedCallback = SelectAccountAction(mainViewModel),
            onRemovePatronCallback = RemoveAccountDialogAction(mainViewModel),
            onBackPressedCallback = AccountListingBackPressedAction(mainViewModel)
        )
    }
}
