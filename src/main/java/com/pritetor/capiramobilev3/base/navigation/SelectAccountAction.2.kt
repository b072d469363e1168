package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.data.V3PatronAccount

internal class SelectAccountAction(
    private val viewModel: MainViewModel
) : (V3PatronAccount) -> Unit {
    /**
     * Always passes the literal "account" as selectAccount's second argument.
     */
    override fun invoke(p0: V3PatronAccount) =
        viewModel.selectAccount(p0, "account")
}
