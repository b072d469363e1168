/*
 * Registers the "readingHistoryOverride" destination, which shows the shared account listing with
 * navigationKind "readingHistory". It mirrors the fines-and-fees override route, with the same
 * parameters and order, and differs only in its route name and kind string.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.AccountStateHolder
import com.pritetor.capiramobilev3.base.data.V3Config

fun NavGraphBuilder.readingHistoryAccountRoute(
    accountStateHolder: AccountStateHolder,
    viewModel: MainViewModel,
    getConfig: () -> V3Config,
    navigationManager: NavigationManager
) {
    composable(
        "readingHistoryOverride"
    ) {
        NavigationHostAccountListing(
            accountStateHolder = accountStateHolder,
            mainViewModel = viewModel,
            getConfig = getConfig,
            navigationManager = navigationManager,
            navigationKind = "readingHistory"
        )
    }
}
