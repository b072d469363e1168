/*
 * Starts an event search in the main view model as a no-argument callback.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

class StartEventSearchReference(
    private val mainViewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        mainViewModel.startEventSearch()
    }
}
