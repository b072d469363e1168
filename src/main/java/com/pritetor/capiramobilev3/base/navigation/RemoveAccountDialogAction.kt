/*
 * One-argument callback that passes the account chosen for removal to the main view model's
 * remove-account dialog handler.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.data.V3PatronAccount

internal  class RemoveAccountDialogAction(
    private val mainViewModel: MainViewModel
) : Function1<V3PatronAccount, Unit> {
    override fun invoke(account: V3PatronAccount) {
        mainViewModel.removeAccountDialog(account)
    }
}
