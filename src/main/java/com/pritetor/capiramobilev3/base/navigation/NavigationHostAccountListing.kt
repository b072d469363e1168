/*
 * Renders the account listing screen and wires each of its callbacks to MainViewModel or the
 * navigation manager: adding, selecting and removing accounts, going back, and opening the
 * MyLibrary button's route. The navigationKind value is handed to selectAccount unchanged.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.Composable
import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.AccountStateHolder
import com.pritetor.capiramobilev3.account.view.AccountListingScreen
import com.pritetor.capiramobilev3.base.data.V3Config

/**
 * Lists the stored accounts and lets the user pick one; navigationKind is the route opened once an
 * account is picked.
 */
@Composable
internal fun NavigationHostAccountListing(
    accountStateHolder: AccountStateHolder,
    mainViewModel: MainViewModel,
    getConfig: () -> V3Config,
    navigationManager: NavigationManager,
    navigationKind: String = "",
) {
    AccountListingScreen(
        accountStateHolder.allAccounts,
        { mainViewModel.addAccount() },
        accountStateHolder.selectedAccount,
        {
            // Finds the product button named MyLibrary, or null when the config has no library
            // configuration, no buttons or no match; its buttonVersion is used as the route.
            val myBooks = getConfig()
                .libraryConfiguration
                ?.productButtons
                ?.find { button ->
                    button.buttonName == "MyLibrary"
                }

            // With no such button, this callback throws IllegalStateException instead of
            // navigating.
            myBooks?.let {
                navigationManager.navigateByRoute(myBooks.buttonVersion)
            }
                ?: throw IllegalStateException("without EC Book config we shouldnt have the ability to access eC Books")
        },
        { account ->
            mainViewModel.selectAccount(account, navigationKind)
        },
        { account ->
            mainViewModel.removeAccount(account)
        },
        { mainViewModel.backPressed() }
    )
}
