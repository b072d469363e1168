/*
 * Draws one tappable row of the account menu: an optional leading icon, a label, an optional
 * link-out marker and a right-aligned summary value. AccountOptionRow gets an OptionDisplayInfo
 * from getOptionDisplayInfo, which branches on the option's selector type and then on its
 * destination or press action. That info carries the trailing text, the text colour, the icon
 * resource and the link-out flag. Counts and fines come from the V3AccountSummary, and the words
 * after a count come from the AccountSummaryOption. An icon or label passed by the caller takes
 * precedence over what the option yields.
 */
package com.pritetor.capiramobilev3.account.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.account.data.V3AccountSummary
import com.pritetor.capiramobilev3.account.mocks.exampleAccountSummaryOptions
import com.pritetor.capiramobilev3.account.mocks.exampleV3AccountSummary
import com.pritetor.capiramobilev3.base.data.AccountOptions
import com.pritetor.capiramobilev3.base.data.AccountSummaryOption
import com.pritetor.capiramobilev3.base.data.SelectorArguments
import com.pritetor.capiramobilev3.base.data.hasSufficientContrast
import com.pritetor.capiramobilev3.base.data.toCurrencyString
import com.pritetor.capiramobilev3.base.data.toLocale
import com.pritetor.capiramobilev3.ui.standards.CTStandardText
import com.pritetor.capiramobilev3.ui.theme.V3BaseTheme
import com.pritetor.capiramobilev3.ui.theme.V3CheckoutOverdue
import com.pritetor.capiramobilev3.ui.theme.V3HoldReady
import com.pritetor.capiramobilev3.ui.theme.V3Theme

//This is the view for each row in the menu list
@Composable
fun AccountOptionRow(
    option: AccountOptions? = null,
    accountSummary: V3AccountSummary? = null,
    currencyCode: String? = stringResource(R.string.usd),
    summaryOption: AccountSummaryOption?,
    overrideIconID: Int? = null,
    overrideLabel: String? = null,
    onClick: ()-> Unit
) {
    // The same inset is used for the row's outer padding and for the spacing around the label and
    // the trailing text.
    val padding = 8.dp
    // Nothing is shown when there is neither an option nor a label override
    (option ?: overrideLabel)?.let {
        // With only an override label, the display info falls back to empty text and no icon, so
        // only the label appears unless overrideIconID is given.
        val displayInfo = option?.let {
            getOptionDisplayInfo(it, accountSummary, currencyCode, summaryOption)
        } ?: OptionDisplayInfo("", V3Theme.StandardText.regularTextColor, null)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(padding)
                .clickable(role= Role.Button, onClick = onClick,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ){
            (overrideIconID ?: displayInfo.iconId)?.let {
                // The icon and the fallback spacer are both 20dp wide, so labels line up whether
                // or not a row has an icon.
                Icon(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = getIconColor()
                )
            } ?: Spacer(modifier = Modifier.width(20.dp))

            // The label comes from overrideLabel first, then the option's displayLabel, then an
            // empty string.
            CTStandardText(
                overrideLabel ?: option?.displayLabel ?: "",
                modifier = Modifier.padding(
                    start= padding,
                    end= padding)
            )
            if(displayInfo.isLinkOut) {
                Icon(
                    painter = painterResource(R.drawable.icon_link_out),
                    contentDescription = stringResource(R.string.linkout_content_desc),
                    modifier = Modifier.size(15.dp))
            }
            // The weighted spacer takes up the remaining width and pushes the summary text to the
            // right edge.
            Spacer(Modifier.weight(1f))
            // Empty text means there is nothing to report, such as zero overdues, so the trailing
            // text is not drawn at all.
            if (displayInfo.text.isNotEmpty()) CTStandardText(
                displayInfo.text,
                modifier = Modifier.padding(end = padding),
                color = displayInfo.textColor,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Right)
        }
    }
}

/**
 * SCREEN options switch on the destination and ACTION options switch on onPress. Any other type,
 * including a SCREEN option with no destination, gets the default of empty text and no icon.
 */
@Composable
private fun getOptionDisplayInfo(option: AccountOptions, summary: V3AccountSummary?, currencyCode: String?, summaryOption: AccountSummaryOption?): OptionDisplayInfo {
    return when (option.selectorType) {
        "SCREEN" -> {
            val destination = option.selectorArguments?.destination
            if(destination != null) {
                when (destination) {
                    "checkouts" -> {
                        // A missing summary counts as zero, so no count is shown. For example,
                        // overdues = 3 yields "3 " followed by the localized overdue label.
                        val value = summary?.overdues ?: 0
                        val label = if(value > 0)
                            "$value ${summaryOption?.overdue?.screenNameLabels.toLocale()}"
                        else
                            ""
                        OptionDisplayInfo(label, V3CheckoutOverdue,  R.drawable.icon_borrowing)
                    }
                    "holds" -> {
                        // This follows the checkouts pattern but uses the ready count and the
                        // ready labels.
                        val value = summary?.ready ?: 0
                        val label = if(value > 0)
                            "$value ${summaryOption?.ready?.screenNameLabels.toLocale()}"
                        else
                            ""
                        OptionDisplayInfo(label, V3HoldReady, R.drawable.icon_requested)
                    }
                    "finesFees" -> {
                        val value = summary?.fines ?: 0.0
                        // Only positive fines produce text, so 0.0 or a missing summary leaves it
                        // empty. currencyCode is handed to toCurrencyString for formatting.
                        val label = if(value > 0)
                            value.toCurrencyString(currencyCode)
                        else
                            ""
                        OptionDisplayInfo(label, Color.DarkGray, R.drawable.icon_fines)
                    }
                    "readingHistory" -> OptionDisplayInfo("", V3Theme.StandardText.regularTextColor,R.drawable.icon_history)
                    "selfCheckout" -> OptionDisplayInfo("", V3Theme.StandardText.regularTextColor,R.drawable.icon_checkout)
                    else -> getDefaultDisplayInfo()
                }
            } else getDefaultDisplayInfo()
        }
        "ACTION" -> {
            // Any action other than payFines gets the default info with isLinkOut set, so the row
            // shows the link-out marker but no leading icon.
            when (option.onPress) {
                "payFines" -> OptionDisplayInfo("", Color.DarkGray,  R.drawable.icon_pay_fines, true)
                else -> getDefaultDisplayInfo().apply { isLinkOut = true}
            }
        }
        else -> getDefaultDisplayInfo()
    }
}

/**
 * A new instance is built on each call, so setting isLinkOut on the result in the ACTION branch
 * changes only that row's info.
 */
private fun getDefaultDisplayInfo() = OptionDisplayInfo("", V3Theme.StandardText.regularTextColor, null)

private fun getIconColor() : Color{
    // The button background is used as the tint when hasSufficientContrast accepts it against
    // white at threshold 2f. Otherwise the button font colour is used.
    return if(hasSufficientContrast(V3Theme.TextButton.backgroundColor, Color.White, 2f))
        V3Theme.TextButton.backgroundColor
    else
        V3Theme.TextButton.fontColor
}

@Preview
@Composable
private fun AccountOptionRowPreview() {
    // Because selectorType is ACTION, getOptionDisplayInfo reads only onPress ("payFines"). The
    // checkouts destination is never consulted, and no summary count appears.
    V3BaseTheme {
        // The option is built inline rather than taken from the mocks. Unlike the other previews,
        // the summary option is one object, not a list. onClick does nothing.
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
}
