/*
 * Shows up to four account counters side by side (ready, overdue, checked out, fines), drawing a
 * tile only for each summary field that is non-null. Each tile takes its label from the first
 * summary option's localized screen name, or from a string resource when that is missing. Tapping
 * a tile finds an account option by its selector destination and passes that option's selector
 * type, its arguments and the current Context to the caller's onClick. A preview renders the row
 * with mock data.
 */
package com.pritetor.capiramobilev3.account.view

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.account.data.V3AccountSummary
import com.pritetor.capiramobilev3.account.mocks.exampleAccountOptions
import com.pritetor.capiramobilev3.account.mocks.exampleAccountSummaryOptions
import com.pritetor.capiramobilev3.account.mocks.exampleV3AccountSummary
import com.pritetor.capiramobilev3.base.data.AccountOptions
import com.pritetor.capiramobilev3.base.data.AccountSummaryOption
import com.pritetor.capiramobilev3.base.data.SelectorArguments
import com.pritetor.capiramobilev3.base.data.toCurrencyString
import com.pritetor.capiramobilev3.base.data.toLocale
import com.pritetor.capiramobilev3.ui.theme.V3BaseTheme

/**
 * Every tile uses weight(1f), so the visible tiles split the row equally; with three non-null
 * fields, each gets a third of the width left after two 8dp gaps.
 */
@Composable
fun MyAccountAtAGlanceSection(
    currencyCode: String?,
    accountSummary: V3AccountSummary,
    summaryOptions: List<AccountSummaryOption>?,
    accountOptions: List<AccountOptions>?,
    onClick: (String?, SelectorArguments?, Context) -> Unit,
) {
    // Only the first summary option supplies labels; a null or empty list makes every tile fall
    // back to its string resource.
    val option = summaryOptions?.firstOrNull()
    // Read here during composition because the clickable lambdas are not composable and cannot
    // read LocalContext themselves.
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        accountSummary.ready?.let {
            // Resolved on each recomposition; null when accountOptions is null or no option has
            // the "holds" destination.
            val accountOption = findOptionByDestination(accountOptions, "holds")
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        // With no matching option the tile is still clickable, but the tap calls
                        // nothing.
                        if (accountOption != null) {
                            onClick(
                                accountOption.selectorType,
                                accountOption.selectorArguments,
                                context
                            )
                        }
                    }
            ) {
                MyAccountAtAGlanceItem(
                    label = option?.ready?.screenNameLabels?.toLocale()
                        ?: stringResource(R.string.ready),
                    amount = it.toString()
                )
            }
        }
        accountSummary.overdues?.let {
            // Uses the same "checkouts" destination as the checked-out tile, so both tiles forward
            // the same option.
            val accountOption = findOptionByDestination(accountOptions, "checkouts")
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        if (accountOption != null) {
                            onClick(
                                accountOption.selectorType,
                                accountOption.selectorArguments,
                                context
                            )
                        }
                    }
            ) {
                MyAccountAtAGlanceItem(
                    label = option?.overdue?.screenNameLabels?.toLocale()
                        ?: stringResource(R.string.overdue),
                    amount = it.toString()
                )
            }
        }

        // Shown independently of the overdue tile, so both appear together when both fields are
        // non-null.
        accountSummary.checkouts?.let {
            val accountOption = findOptionByDestination(accountOptions, "checkouts")
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        if (accountOption != null) {
                            onClick(
                                accountOption.selectorType,
                                accountOption.selectorArguments,
                                context
                            )
                        }
                    }
            ) {
                MyAccountAtAGlanceItem(
                    label = option?.checkedOut?.screenNameLabels?.toLocale()
                        ?: stringResource(R.string.checked_out),
                    amount = it.toString()
                )
            }
        }
        accountSummary.fines?.let {
            // Matched against the "finesFees" destination; the first option with that destination
            // wins.
            val accountOption = findOptionByDestination(accountOptions, "finesFees")
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        if (accountOption != null) {
                            onClick(
                                accountOption.selectorType,
                                accountOption.selectorArguments,
                                context
                            )
                        }
                    }
            ) {
                // Only the fines amount is formatted as currency; the other tiles use plain
                // toString(). A null currencyCode falls back to the code stored in R.string.usd.
                MyAccountAtAGlanceItem(
                    label = option?.fines?.screenNameLabels?.toLocale()
                        ?: stringResource(R.string.fines),
                    amount = it.toCurrencyString(currencyCode ?: stringResource(R.string.usd))
                )
            }
        }
    }
}

/**
 * Returns the first option whose selector arguments name the destination. Options with null
 * arguments never match, and a null list gives null.
 */
private fun findOptionByDestination(options: List<AccountOptions>?, destination: String): AccountOptions? {
    return options?.find { it.selectorArguments?.destination == destination }
}

/**
 * Passes "EUR", so the fines tile shows the mock amount formatted with that code instead of the
 * resource fallback.
 */
@Preview(showBackground = true)
@Composable
private fun MyAccountAtAGlanceSectionPreview() {
    V3BaseTheme {
        // The single mock summary-options and options objects are wrapped in one-element lists.
        // onClick ignores all three arguments, so taps do nothing.
        MyAccountAtAGlanceSection(
            currencyCode = "EUR",
            accountSummary = exampleV3AccountSummary,
            summaryOptions = listOf(exampleAccountSummaryOptions),
            accountOptions = listOf(exampleAccountOptions),
            onClick = { _, _, _ -> },
        )
    }
}
