/*
 * Adapts MainViewModel.getAdditionalV3MyHoldsResults into a no-argument function object, which the
 * holds route passes as its load-more callback.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

internal class AdditionalMyHoldsFunction(
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.getAdditionalV3MyHoldsResults()
    }
}
