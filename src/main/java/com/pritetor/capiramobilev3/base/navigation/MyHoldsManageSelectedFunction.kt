/*
 * Adapts MainViewModel.myHoldsManageSelected into a no-argument function object for the holds
 * screen's manage-holds callback.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

internal class MyHoldsManageSelectedFunction(
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.myHoldsManageSelected()
    }
}
