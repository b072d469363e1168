/*
 * Holds the app's fixed sizes and fonts together with the colours that a downloaded V3Config can
 * replace. applyConfig picks one style, parses its button colour and its nav colour, and for each
 * one sets a background and derives a readable foreground through hasSufficientContrast. Only the
 * var properties change after start-up; every val stays fixed, including those that copy another
 * value. Screens and the Material theme read the same objects, so one applyConfig call restyles
 * both.
 */
package com.pritetor.capiramobilev3.ui.theme

import android.content.res.Resources
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pritetor.capiramobilev3.base.data.V3Config
import com.pritetor.capiramobilev3.base.data.getColor
import com.pritetor.capiramobilev3.base.data.hasSufficientContrast

/**
 * The app's style values. They are plain properties, so code outside composition can read them;
 * the colours a config sets are held in snapshot state, so composables that read them recompose
 * when [applyConfig] changes them.
 */
object V3Theme {
    object TextButton {
        /**
         * applyConfig sets fontColor from backgroundColor through readableOn, so anything that
         * sets backgroundColor directly has to keep fontColor readable against it.
         */
        var backgroundColor by mutableStateOf(Color(0xFF1F4E79))
        var fontColor by mutableStateOf(Color.White)
        val cornerRadius: Dp = 8.dp
        val strokeColor: Color = Color.White
        val strokeSize: Dp = 1.dp
        val fontFamily: FontFamily? = null
        val fontSize: TextUnit = 16.sp
        val fontWeight: FontWeight? = FontWeight.SemiBold
    }

    object StandardText {
        val boldFontWeight: FontWeight = FontWeight.Bold
        val regularTextColor: Color = Color(0xFF212121)
        /**
         * Follows the button colour only when that colour contrasts with V3AccountOffWhite;
         * otherwise applyConfig falls back to regularTextColor.
         */
        var onLinkFontColor by mutableStateOf(Color(0xFF1F4E79))
        val largeFontSize: TextUnit = 20.sp
        val headerFontSize: TextUnit = 18.sp
        val smallFontSize: TextUnit = 14.sp
        val extraSmallFontSize: TextUnit = 12.sp
    }

    object TopNavBar {
        /**
         * Set from the same config field as BottomNavBar.backgroundColor, so the top and bottom
         * bars always share a colour once a config applies.
         */
        var backgroundColor by mutableStateOf(Color(0xFF1F4E79))
        val fontFamily: FontFamily? = null
        val fontSize: TextUnit = 18.sp
        val fontWeight: FontWeight? = FontWeight.SemiBold
        /**
         * Copied from a val at object initialisation, so it stays the regular text colour even
         * when the bar background changes.
         */
        val arrowColor: Color = StandardText.regularTextColor
        var fontColor by mutableStateOf(Color.White)
    }

    object BottomNavBar {
        var backgroundColor by mutableStateOf(Color(0xFF1F4E79))
        val showImage: Boolean = true
        /**
         * The icon and font colours both come from readableOn of the bar background, so they
         * always match each other.
         */
        var iconColor by mutableStateOf(Color.White)
        val showTitle: Boolean = true
        var fontColor by mutableStateOf(Color.White)
        val fontFamily: FontFamily? = null
        val fontSize: TextUnit = 12.sp
        val fontWeight: FontWeight? = null
        val fontStyle: FontStyle? = null
    }

    val topNavigationBarHeight: Dp = 56.dp
    val bottomNavigationBarHeight: Dp = 60.dp

    /**
     * Not composable, so it can be asked inside lazy-list builders; uses the device's smallest
     * width, which does not change with orientation.
     */
    fun isTablet(): Boolean = Resources.getSystem().configuration.smallestScreenWidthDp >= 600
}

/**
 * Sets the theme colours from the library's style, or from the global style when the library sets
 * no button colour (the same choice as getPrimaryColor). Text and icons on a coloured background
 * become white or black, whichever is readable; a colour that is missing or unparseable keeps the
 * current value.
 */
fun V3Theme.applyConfig(config: V3Config) {
    // The library's style is used only when its containerButtonBackgroundColor is non-null and
    // non-empty. Otherwise the whole global style replaces it, including its nav colour, even when
    // the library set one. If both are absent, style is null and both parseColor calls below get
    // null, so the theme stays unchanged.
    val style = config.libraryConfiguration?.styleConfig
        ?.takeUnless { it.containerButtonBackgroundColor.isNullOrEmpty() } ?: config.globalStyleConfig
    // Runs only when the colour parses, so the button, its text and the link colour change
    // together or not at all.
    parseColor(style?.containerButtonBackgroundColor)?.let {
        V3Theme.TextButton.backgroundColor = it
        V3Theme.TextButton.fontColor = readableOn(it)
        V3Theme.StandardText.onLinkFontColor = if (hasSufficientContrast(it, V3AccountOffWhite)) it else V3Theme.StandardText.regularTextColor
    }
    // Applied independently of the button colour, so a style can change the bars alone.
    parseColor(style?.bottomNavButtonBackgroundColor)?.let {
        V3Theme.TopNavBar.backgroundColor = it
        V3Theme.TopNavBar.fontColor = readableOn(it)
        V3Theme.BottomNavBar.backgroundColor = it
        V3Theme.BottomNavBar.iconColor = readableOn(it)
        V3Theme.BottomNavBar.fontColor = readableOn(it)
    }
}

/**
 * Empty strings, and any exception thrown by getColor, both become null, so a malformed config
 * value leaves the current colour in place.
 */
private fun parseColor(color: String?): Color? =
    color?.takeIf { it.isNotEmpty() }?.let { runCatching { getColor(it) }.getOrNull() }

/**
 * White is preferred; black is chosen whenever white fails the contrast check, and black itself is
 * not checked.
 */
private fun readableOn(background: Color): Color =
    if (hasSufficientContrast(Color.White, background)) Color.White else Color.Black
