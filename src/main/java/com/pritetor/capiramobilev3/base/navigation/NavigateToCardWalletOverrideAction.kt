/*
 * No-argument callback that asks the main view model to go to the override route, clearing back up
 * to the card wallet route.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

internal class NavigateToCardWalletOverrideAction(
    private val mainViewModel: MainViewModel
) : Function0<Unit> {
    override fun invoke() {
        mainViewModel.navigateToWithBackClear(
            to = "cardWalletOverride",
            upTo = "cardWallet"
        )
    }
}
