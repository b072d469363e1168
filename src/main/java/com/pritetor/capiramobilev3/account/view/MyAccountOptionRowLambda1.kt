package com.pritetor.capiramobilev3.account.view

import androidx.compose.runtime.Composable
import com.pritetor.capiramobilev3.account.mocks.exampleAccountSummaryOptions
import com.pritetor.capiramobilev3.account.mocks.exampleV3AccountSummary
import com.pritetor.capiramobilev3.base.data.AccountOptions
import com.pritetor.capiramobilev3.base.data.SelectorArguments

/**
 * The option is built inline rather than taken from the mocks. Unlike the other previews,
 * the summary option is one object, not a list. onClick does nothing.
 */
@Suppress("ktlint:standard:property-naming")
private val `lambda-1`: @Composable() () -> Unit =  {
    AccountOptionRow(
        option = AccountOptions(
            displayLabelDefault = "Testing",
            selectorType = "ACTION",
            selectorArguments = SelectorArguments(
                destination = "checkouts"
            ),
            onPress = "payFines"
        ),
        accountSummary = exampleV3AccountSummary,
        currencyCode = "USD",
        summaryOption = exampleAccountSummaryOptions,
        onClick = {}
    )
}
