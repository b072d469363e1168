/*
 * Adapts MainViewModel.getAdditionalV3ReadingHistoryResults into a no-argument function object, so
 * that each call requests more reading-history results.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

internal class AdditionalReadingHistoryFunction(
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.getAdditionalV3ReadingHistoryResults()
    }
}
