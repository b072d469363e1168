package com.pritetor.capiramobilev3.account.view

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.pritetor.capiramobilev3.account.data.V3AccountSummary
import com.pritetor.capiramobilev3.account.mocks.exampleAccountSummaryOptions
import com.pritetor.capiramobilev3.account.mocks.exampleListAccountOptions
import com.pritetor.capiramobilev3.account.mocks.exampleV3AccountSummary
import com.pritetor.capiramobilev3.base.data.AccountOptions
import com.pritetor.capiramobilev3.base.data.AccountSummaryOption
import com.pritetor.capiramobilev3.base.data.SelectorArguments
import com.pritetor.capiramobilev3.ui.standards.CTStandardText
import com.pritetor.capiramobilev3.ui.theme.V3BaseTheme
import com.pritetor.capiramobilev3.ui.theme.V3Theme

/**
 * MyAccountOptions is a composable function that is used to display a list of options that a user can interact with.
 * It shows a header with the given title, followed by one row per option. Options whose destination is the card
 * wallet are skipped. If settingsRowData is provided, rows are rendered from that data instead of the options.
 *
 * @param title The title used for this option section
 * @param options A list of AccountOptions
 * @param accountSummary An object containing important summary information related to an account
 * @param accountSummaryOptions Optional list of AccountSummaryOptions; only the first one is used
 * @param onClick The function used to handle UI interactions
 * @param currencyCode Currency code passed on to each option row
 * @param settingsRowData Optional list of SettingsRowData for rendering rows from data. Default: null
 */
@Composable
fun MyAccountOptions(
    title: String,
    options: List<AccountOptions>,
    accountSummary: V3AccountSummary,
    accountSummaryOptions: List<AccountSummaryOption>?,
    onClick: (String?, SelectorArguments?, context: Context) -> Unit,
    currencyCode: String?,
    settingsRowData: List<SettingsRowData>? = null
) {
    // Read here because LocalContext.current is only readable in composable scope, not inside the
    // click lambdas below.
    val context = LocalContext.current
    // Yields null when the list is null or empty; the same value is then passed to every row.
    val accountSummaryOption = accountSummaryOptions?.firstOrNull()
    /* Container for content */
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        /* Row container for header of content */
        Row(
            modifier = Modifier.padding(8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            /* Header for this section */
            CTStandardText(text = title, modifier = Modifier.semantics { heading() }, fontSize = V3Theme.StandardText.headerFontSize, fontWeight = FontWeight.SemiBold)
        }
        // Non-null settingsRowData takes precedence, so options and currencyCode are then ignored;
        // an empty list renders only the header.
        if (settingsRowData == null) {
            // Options with null selectorArguments are still shown, because only an explicit
            // "cardWallet" destination is filtered out.
            options.forEach { option ->
                if (option.selectorArguments?.destination != "cardWallet") {
                    // The row's click forwards this option's selectorType and selectorArguments
                    // together with the captured context to the caller.
                    AccountOptionRow(
                        option = option,
                        accountSummary = accountSummary,
                        currencyCode = currencyCode,
                        summaryOption = accountSummaryOption,
                        onClick = {
                            onClick(option.selectorType, option.selectorArguments, context)
                        }
                    )
                }
            }
        } else {
            // These rows call each entry's own onClick directly, so the onClick parameter and the
            // context are not used on this path.
            settingsRowData.forEach { settingsRow ->
                AccountOptionRow(
                    overrideLabel = settingsRow.label,
                    overrideIconID = settingsRow.icon,
                    onClick = settingsRow.onClick,
                    summaryOption = accountSummaryOption
                    )
            }
        }
    }
}

@Composable
private fun MyAccountOptionsPreview() {
    V3BaseTheme {
        // Renders the mock option list. onClick discards its three arguments, so selecting any
        // option has no effect.
        MyAccountOptions(
            title = "Account Options",
            options = exampleListAccountOptions,
            accountSummary = exampleV3AccountSummary,
            accountSummaryOptions = listOf(exampleAccountSummaryOptions),
            onClick = { _, _, _ -> },
            currencyCode="USD"
        )
    }
}
