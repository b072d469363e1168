/*
 * Wires up the holds list destination. Its state comes from MainViewModel and AccountStateHolder,
 * and every holds action goes back to MainViewModel through the function-object adapters.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.AccountStateHolder
import com.pritetor.capiramobilev3.account.view.MyHoldsScreen

/**
 * Shows the holds list for the currently selected account under the "holds" route.
 */
fun NavGraphBuilder.myHoldsRoute(
    viewModel: MainViewModel,
    accountStateHolder: AccountStateHolder
) {
    composable("holds") {
        val myHoldsResults =
            viewModel.myHoldsResults
        // This is null when no account is selected, and in that case the screen gets no account
        // name.
        val selectedAccountName =
            accountStateHolder.selectedAccount?.name
        // The reload flag is evaluated when the destination composes, so it reflects the view
        // model state at that moment.
        val shouldReloadMyHolds = viewModel.shouldReloadMyHolds()
        MyHoldsScreen(
            myHoldsResults = myHoldsResults,
            accountName = selectedAccountName,
            onManageMyHoldsSelected = MyHoldsManageSelectedFunction(viewModel),
            onHoldsResultSelected = MyHoldsItemSelectedFunction(viewModel),
            onHoldsResultEditClick = MyHoldsItemEditFunction(viewModel),
            shouldReloadMyHolds = shouldReloadMyHolds,
            onLoadMoreMyHoldsClick = AdditionalMyHoldsFunction(viewModel)
        )
    }
}
