/*
 * Adapts MainViewModel.myHoldsItemSelected into a one-argument function object, which the holds
 * route passes as the callback when a hold is selected.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.data.V3MyHoldsResult

internal class MyHoldsItemSelectedFunction(
    private val viewModel: MainViewModel
) : (V3MyHoldsResult) -> Unit {
    override fun invoke(holdsResult: V3MyHoldsResult) {
        viewModel.myHoldsItemSelected(holdsResult)
    }
}
