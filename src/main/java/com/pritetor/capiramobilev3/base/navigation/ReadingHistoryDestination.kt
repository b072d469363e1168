/*
 * Builds the reading history route. Results and the reload flag come from the main view model,
 * along with the selected patron's name. Item taps go to the catalog view model, while refresh and
 * load-more go to the main view model.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.AccountStateHolder
import com.pritetor.capiramobilev3.account.view.ReadingHistoryScreen
import com.pritetor.capiramobilev3.catalog.CatalogViewModel

internal class ReadingHistoryDestination(
    private val mainViewModel: MainViewModel,
    private val accountStateHolder: AccountStateHolder,
    private val catalogViewModel: CatalogViewModel
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        ReadingHistoryScreen(
            readingHistoryResults = mainViewModel.readingHistoryResults,
            patronName = accountStateHolder.selectedAccount?.name,
            shouldReloadReadingHistory = mainViewModel.shouldReloadReadingHistory(),
            onReadingHistoryItemCallback = ReadingHistoryCardClickFunction(catalogViewModel),
            onReadingHistoryRefreshCallback = ReadingHistoryRefresh(mainViewModel),
            onLoadMore = AdditionalReadingHistoryFunction(mainViewModel)
        )
    }
}
