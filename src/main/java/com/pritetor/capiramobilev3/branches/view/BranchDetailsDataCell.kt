/*
 * Draws one full-width row of an icon followed by text, both tinted with the same colour, for the
 * branch details. The row is clickable only when a label is given. A tap hands the label and the
 * text to actionIntent, which picks the action, and the same label serves as the icon's content
 * description.
 */
package com.pritetor.capiramobilev3.branches.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.pritetor.capiramobilev3.base.data.actionIntent
import com.pritetor.capiramobilev3.ui.theme.V3Theme

/**
 * One line of branch information with its icon. With a [label] ("Directions", "Phone", "Email"
 * or "Website", the actions of [actionIntent]) a tap runs that action on [text].
 *
 * @param red Draws the text red, e.g. for a closed branch.
 */
@Composable
fun BranchDetailsDataCell(
    text: String?,
    @DrawableRes icon: Int,
    label: String? = null,
    red: Boolean = false,
    maxLines: Int = 2
) {
    val context = LocalContext.current
    // Icon and text share this colour, so a red row tints both of them.
    val color = if (red) Color.Red else V3Theme.StandardText.regularTextColor
    // Clickable comes before padding, so the 8 dp vertical padding is part of the tap area. With a
    // null label the click is disabled and actionIntent is never called.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(enabled = label != null) { actionIntent(context, label, text) }
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(painterResource(icon), contentDescription = label, tint = color, modifier = Modifier.size(20.dp))
        // A null text shows as an empty line rather than hiding the row. Text longer than maxLines
        // ends in an ellipsis.
        Text(
            text.orEmpty(),
            color = color,
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(start = 12.dp)
        )
    }
}
