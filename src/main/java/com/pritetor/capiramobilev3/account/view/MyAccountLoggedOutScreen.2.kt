package com.pritetor.capiramobilev3.account.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.pritetor.capiramobilev3.base.data.hasSufficientContrast
import com.pritetor.capiramobilev3.ui.standards.CTStandardText
import com.pritetor.capiramobilev3.ui.theme.V3Theme

// Section header, menu item row and the helper that tints the row icon
// of the logged-out account screen.
@Composable
fun SectionHeader(text: String) {
    // Marking this as a heading lets screen-reader users jump between sections.
    CTStandardText(
        text = text,
        fontSize = V3Theme.StandardText.headerFontSize,
        fontWeight = V3Theme.StandardText.boldFontWeight,
        modifier = Modifier
            .semantics { heading() }
            .padding(bottom = 16.dp)
    )
}

@Composable
fun MenuItemRow(
    text: String,
    @DrawableRes iconId: Int,
    onClick: () -> Unit
) {
    // Padding comes before clickable, so the 8dp bottom and 16dp end gaps are not part of the
    // touch target. Role.Button makes accessibility services announce the row as a button.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 0.dp, end = 16.dp, bottom = 8.dp)
            .clickable(role = Role.Button, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative: the row's text carries the label, so a screen reader does not
        // announce the icon separately.
        Image(
            painter = painterResource(id = iconId),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            colorFilter = getIconColorFilter()
        )
        CTStandardText(
            text = text,
            modifier = Modifier.padding(start = 8.dp)
        )
    }
}

// Uses the button background as tint when it stands out enough against white, otherwise the button font color.
private fun getIconColorFilter(): ColorFilter {
    val selectedTextColor = if (V3Theme.TextButton.backgroundColor.hasSufficientContrast(
            backgroundColor = Color.White,
            minRatio = 2.0f
        )) {
        V3Theme.TextButton.backgroundColor
    } else {
        V3Theme.TextButton.fontColor
    }
    // The default SrcIn blend replaces the icon's colors but keeps its alpha shape.
    return ColorFilter.tint(color = selectedTextColor)
}
