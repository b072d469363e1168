/*
 * Renders one summary tile: a bold amount above a small gray label, centred in a white, rounded,
 * light-gray-bordered box 55 dp high. The caller passes the amount already formatted as text, and
 * the tile only cuts it to one line and the label to two, each ending in an ellipsis. A preview
 * shows one tile under V3BaseTheme, and a private lambda lays out four sample tiles in a row.
 */
package com.pritetor.capiramobilev3.account.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pritetor.capiramobilev3.ui.standards.CTStandardText
import com.pritetor.capiramobilev3.ui.theme.V3BaseTheme
import com.pritetor.capiramobilev3.ui.theme.V3Theme
import androidx.compose.foundation.layout.Row

@Composable
fun MyAccountAtAGlanceItem(
    label: String,
    amount: String
) {
    // Modifiers apply in order: fillMaxWidth comes first and fixes the width to the parent's
    // maximum, so width(80.dp) only takes effect when that maximum is unbounded. Clipping before
    // background and border rounds both, and the padding after the border insets the text inside
    // it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .width(80.dp)
            .height(55.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White)
            .border(1.dp, Color.LightGray, RoundedCornerShape(8.dp))
            .padding(horizontal = 4.dp)
            // Merge the value and title texts into a single accessibility node
            .semantics(true) {},
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The amount comes first, so it sits above the label.
        CTStandardText(
            text = amount,
            fontSize = 21.sp,
            fontWeight = FontWeight.Bold,
            textColor = Color.Black,
            textAlignment = TextAlign.Center,
            maxLines = 1,
            textOverflow = TextOverflow.Ellipsis
        )
        Spacer(modifier = Modifier.height(2.dp))
        // The label may wrap to a second line before it is cut off.
        CTStandardText(
            text = label,
            fontSize = V3Theme.StandardText.extraSmallFontSize,
            textColor = Color.Gray,
            textAlignment = TextAlign.Center,
            maxLines = 2,
            textOverflow = TextOverflow.Ellipsis
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun MyAccountAtAGlanceItemPreview() {
    V3BaseTheme {
        MyAccountAtAGlanceItem(label = "Savings", amount = "23")
    }
}

/**
 * Fixed sample values. The value is passed as preformatted text, so "$20" stays literal, because a $
 * before a digit starts no Kotlin string template.
 */
private val myAccountAtAGlanceItemRowPreviewBody: @Composable () -> Unit = {
    Row(
        modifier = Modifier.padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Each tile gets its amount as plain text, so counts and currency values display exactly
        // as passed.
        MyAccountAtAGlanceItem(label = "Ready", amount = "1")
        MyAccountAtAGlanceItem(label = "Overdue", amount = "1")
        MyAccountAtAGlanceItem(label = "Borrowing", amount = "2")
        MyAccountAtAGlanceItem(label = "Fines", amount = "$20")
    }
}
