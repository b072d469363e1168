/*
 * Wraps MainViewModel.getV3ReadingHistory as a () -> Unit, so a screen can start the reload
 * without holding the view model.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

/**
 * No-argument callback that reloads the reading history from its first page.
 */
internal class ReadingHistoryRefresh(
    private val mainViewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        mainViewModel.getV3ReadingHistory()
    }
}
