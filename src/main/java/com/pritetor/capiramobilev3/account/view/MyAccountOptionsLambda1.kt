package com.pritetor.capiramobilev3.account.view

import androidx.compose.runtime.Composable
import com.pritetor.capiramobilev3.account.mocks.exampleAccountSummaryOptions
import com.pritetor.capiramobilev3.account.mocks.exampleListAccountOptions
import com.pritetor.capiramobilev3.account.mocks.exampleV3AccountSummary

/**
 * Renders the mock option list. onClick discards its three arguments, so selecting any
 * option has no effect.
 */
@Suppress("ktlint:standard:property-naming")
private val `lambda-1`: @Composable() () -> Unit =  {
    MyAccountOptions(
        title = "Account Options",
        options = exampleListAccountOptions,
        accountSummary = exampleV3AccountSummary,
        accountSummaryOptions = listOf(exampleAccountSummaryOptions),
        onClick = { _, _, _ -> },
        currencyCode="USD"
    )

}
