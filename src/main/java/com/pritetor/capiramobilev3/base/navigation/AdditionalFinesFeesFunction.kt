/*
 * Adapts MainViewModel.getAdditionalFinesFeesResults into a no-argument function object, which the
 * fines-and-fees screen uses as its load-more callback.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

internal class AdditionalFinesFeesFunction(
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.getAdditionalFinesFeesResults()
    }
}
