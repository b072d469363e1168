/*
 * Registers the "finesFees" destination. It gathers the fines results, the selected account's
 * name, a reload flag and the configured currency code, and passes them to FinesFeesScreen.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.AccountStateHolder
import com.pritetor.capiramobilev3.account.view.FinesFeesScreen
import com.pritetor.capiramobilev3.base.data.V3Config

fun NavGraphBuilder.finesFeesRoute(
    viewModel: MainViewModel,
    accountStateHolder: AccountStateHolder,
    getConfig: () -> V3Config
) {
    composable("finesFees") {
        val finesFeesResults = viewModel.finesFeesResults
        // This is null when no account is selected, and the screen receives that null as its
        // account name.
        val accountName = accountStateHolder.selectedAccount?.name
        val shouldReloadFinesFees = viewModel.shouldReloadFinesFees()
        // If any level of the configuration is missing, the currency code is null rather than an
        // exception being thrown.
        val systemCurrencyCode =
            getConfig()
                .libraryConfiguration
                ?.screenConfig
                ?.system
                ?.systemCurrencyCode
        // Load-more clicks call back into the same MainViewModel through the adapter.
        FinesFeesScreen(
            finesFeesResults = finesFeesResults,
            accountName = accountName,
            shouldReloadFinesFees = shouldReloadFinesFees,
            systemCurrencyCode = systemCurrencyCode,
            onLoadMoreFinesFeesClick = AdditionalFinesFeesFunction(viewModel)
        )
    }
}
