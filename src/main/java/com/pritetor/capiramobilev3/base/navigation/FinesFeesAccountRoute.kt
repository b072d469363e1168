/*
 * Registers the "finesFeesOverride" destination, which renders the shared account listing with
 * navigationKind "finesFees". That kind string matches the route name used by finesFeesRoute, and
 * the reading-history override differs only in its two strings.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.AccountStateHolder
import com.pritetor.capiramobilev3.base.data.V3Config

fun NavGraphBuilder.finesFeesAccountRoute(
    accountStateHolder: AccountStateHolder,
    viewModel: MainViewModel,
    getConfig: () -> V3Config,
    navigationManager: NavigationManager
) {
    composable(
        "finesFeesOverride"
    ) {
        NavigationHostAccountListing(
            accountStateHolder = accountStateHolder,
            mainViewModel = viewModel,
            getConfig = getConfig,
            navigationManager = navigationManager,
            navigationKind = "finesFees"
        )
    }
}
