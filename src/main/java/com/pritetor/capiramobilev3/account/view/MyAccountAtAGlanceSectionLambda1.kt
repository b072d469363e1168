package com.pritetor.capiramobilev3.account.view

import androidx.compose.runtime.Composable
import com.pritetor.capiramobilev3.account.mocks.exampleAccountOptions
import com.pritetor.capiramobilev3.account.mocks.exampleAccountSummaryOptions
import com.pritetor.capiramobilev3.account.mocks.exampleV3AccountSummary

/**
 * The single mock summary-options and options objects are wrapped in one-element lists.
 * onClick ignores all three arguments, so taps do nothing.
 */
@Suppress("ktlint:standard:property-naming")
private val `lambda-1`: @Composable() () -> Unit =  {
    MyAccountAtAGlanceSection(
        currencyCode = "EUR",
        accountSummary = exampleV3AccountSummary,
        summaryOptions = listOf(exampleAccountSummaryOptions),
        accountOptions = listOf(exampleAccountOptions),
        onClick = { _, _, _ -> },
    )
}
