/*
 * Takes a patron account and passes it to the view model's removeAccountDialog. The block body
 * discards any result and returns Unit.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.data.V3PatronAccount

internal class RemoveAccountDialogReference(
    private val viewModel: MainViewModel
) : (V3PatronAccount) -> Unit {
    override fun invoke(account: V3PatronAccount) {
        viewModel.removeAccountDialog(account)
    }
}
