/*
 * Wraps the view model's backPressed as a no-argument function value for screens.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

internal class BackPressedReference(
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() = viewModel.backPressed()
}
