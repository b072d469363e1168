/*
 * Adapts CatalogViewModel.readingHistoryCardClicked into a one-argument function object, so a
 * click on a reading-history card is handled by the catalog view model instead of MainViewModel.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.account.data.V3ReadingHistoryResult
import com.pritetor.capiramobilev3.catalog.CatalogViewModel

internal class ReadingHistoryCardClickFunction(
    private val viewModel: CatalogViewModel
) : (V3ReadingHistoryResult) -> Unit {
    override fun invoke(historyResult: V3ReadingHistoryResult) {
        viewModel.readingHistoryCardClicked(historyResult)
    }
}
