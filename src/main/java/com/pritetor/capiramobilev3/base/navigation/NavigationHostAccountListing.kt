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
        RefreshPatronListAction(mainViewModel),
        accountStateHolder.selectedAccount,
        NavigateToAccountAction(getConfig, navigationManager),
        { account ->
            mainViewModel.selectAccount(account, navigationKind)
        },
        { account ->
            mainViewModel.removeAccount(account)
        },
        { mainViewModel.backPressed() }
    )
}
