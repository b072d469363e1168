/*
 * Draws a full-width account header row: an account-selection icon on the left, a refresh icon on
 * the right, and between them either the centered patron name or empty space. The caller owns all
 * state, passing the flag, the name and two callbacks that run only when their icon is tapped.
 */
package com.pritetor.capiramobilev3.account.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.ui.standards.CTStandardText
import com.pritetor.capiramobilev3.ui.theme.V3AccountHeaderBackground
import com.pritetor.capiramobilev3.ui.theme.V3BaseTheme
import com.pritetor.capiramobilev3.ui.theme.V3Theme

@Composable
fun MyAccountTopBar(
    displayPatronName: Boolean,
    patronName: String?,
    onSelectAccount: () -> Unit,
    onRefreshAccount: () -> Unit
) {
    // SpaceBetween keeps the two icons at the row edges even when nothing sits between them.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(V3AccountHeaderBackground),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Clickable comes after padding and size, so only the 24dp icon area responds to taps, not
        // its 16dp padding.
        Icon(
            painter = painterResource(id = R.drawable.group_add_24px),
            contentDescription = stringResource(id = R.string.account_listing),
            modifier = Modifier
                .padding(16.dp)
                .size(24.dp)
                .clickable { onSelectAccount() },
            tint = V3Theme.StandardText.regularTextColor
        )
        // Both branches give the middle slot weight 1f, so the icons stay in the same place
        // whether or not a name is shown.
        if (displayPatronName) {
            // If the flag is true but the name is null, nothing is drawn in the middle and
            // SpaceBetween alone spreads the icons apart.
            patronName?.let {
                CTStandardText(
                    text = it,
                    modifier = Modifier
                        .weight(1f),
                    fontType = V3Theme.StandardText.boldFontWeight,
                    textAlign = TextAlign.Center
                )
            }
        } else {
            Spacer(
                modifier = Modifier
                    .weight(1f)
            )
        }
        Icon(
            painter = painterResource(id = R.drawable.autorenew_24px),
            contentDescription = stringResource(id = R.string.refresh),
            modifier = Modifier
                .padding(16.dp)
                .size(24.dp)
                .clickable { onRefreshAccount() },
            tint = V3Theme.StandardText.regularTextColor
        )
    }
}

@Preview(showBackground = true, name = "MyAccountTopBar")
@Composable
private fun MyAccountTopBarPreview() {
    V3BaseTheme {

    }
}
