/*
 * Fixed colour constants, and a MaterialTheme whose colours come from V3Theme's configurable
 * button and nav bar colours.
 */
package com.pritetor.capiramobilev3.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * applyConfig checks the configured button colour for contrast against this background before
 * using it as the link colour.
 */
val V3AccountOffWhite = Color(0xFFF7F7F7)
val V3Gray = Color(0xFF666666)
val v3LightGray = Color(0xFFD9D9D9)
val V3AccessibleBorder = Color(0xFF767676)
val V3CheckoutOverdue = Color(0xFFC62828)
val V3HoldReady = Color(0xFF2E7D32)
val V3AccountHeaderBackground = Color(0xFFEDEDED)

/**
 * MaterialTheme coloured from [V3Theme], so Material controls follow the library's colours.
 */
@Composable
fun V3BaseTheme(content: @Composable () -> Unit) {
    // Reading the V3Theme state-backed colours here means a config change recomposes this theme
    // and every Material control beneath it.
    MaterialTheme(
        colors = lightColors(
            primary = V3Theme.TextButton.backgroundColor,
            primaryVariant = V3Theme.TopNavBar.backgroundColor,
            secondary = V3Theme.TextButton.backgroundColor,
            onPrimary = V3Theme.TextButton.fontColor,
            onSecondary = V3Theme.TextButton.fontColor
        ),
        content = content
    )
}
