/*
 * Wraps the main view model's request for more event results as a no-argument function.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

class GetAdditionalEventResultsReference(
    private val mainViewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        mainViewModel.getAdditionalV3EventResults()
    }
}
