package com.pritetor.capiramobilev3.account.view

import androidx.compose.runtime.Composable
import com.pritetor.capiramobilev3.account.mocks.exampleAccountSummaryOptions
import com.pritetor.capiramobilev3.account.mocks.exampleListAccountOptions
import com.pritetor.capiramobilev3.account.mocks.exampleV3AccountSummary

/**
 * Renders the mock option list. onClickSelector discards its three arguments, so selecting any
 * option has no effect.
 */
@Suppress("ktlint:standard:property-naming")
private val `lambda-1`: @Composable() () -> Unit =  {
    MyAccountOptions(
        text = "Account Options",
        options = exampleListAccountOptions,
        summary = exampleV3AccountSummary,
        list_summary_options = listOf(exampleAccountSummaryOptions),
        onClickSelector = { _, _, _ -> },
        currency="USD"
    )

}
