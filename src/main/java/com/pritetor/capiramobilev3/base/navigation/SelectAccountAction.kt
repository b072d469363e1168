/*
 * Callback that selects a patron account through the main view model and goes to the card wallet
 * route. Its back-clear targets are the override action's two routes in reverse.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.data.V3PatronAccount

internal class SelectAccountAction(
    private val mainViewModel: MainViewModel
) : Function1<V3PatronAccount, Unit> {
    override fun invoke(account: V3PatronAccount) {
        mainViewModel.selectAccountWithBackClear(
            patronAccount = account,
            to = "cardWallet",
            upTo = "cardWalletOverride"
        )
    }
}
