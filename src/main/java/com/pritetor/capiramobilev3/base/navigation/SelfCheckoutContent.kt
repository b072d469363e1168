package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.AccountStateHolder
import com.pritetor.capiramobilev3.base.data.V3Config

/**
 * Self-checkout has no screen of its own here. It renders the shared account listing host, passes
 * its dependencies through unchanged and opens "selfCheckout" once an account is picked.
 */
internal class SelfCheckoutContent(private val accountStateHolder: AccountStateHolder,
                          private val mainViewModel: MainViewModel,
                          private val getConfig: () -> V3Config,
                          private val navigationManager: NavigationManager) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        NavigationHostAccountListing(
            accountStateHolder = accountStateHolder,
            mainViewModel = mainViewModel,
            getConfig = getConfig,
            navigationManager = navigationManager,
            navigationKind = "selfCheckout"
        )
    }
}
