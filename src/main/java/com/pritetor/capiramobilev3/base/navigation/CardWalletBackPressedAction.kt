/*
 * Wraps the main view model's back press as the card wallet's back callback.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

internal class CardWalletBackPressedAction(
    private val mainViewModel: MainViewModel
) : Function0<Unit> {
    override fun invoke() {
        mainViewModel.backPressed()
    }
}
