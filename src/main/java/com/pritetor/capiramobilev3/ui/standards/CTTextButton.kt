/*
 * Draws a Material button with a text label and optional icons on either side, all sharing one
 * content colour. Before drawing, it works out the final fill, border and text colour from the
 * flags and theme defaults. The variant flags come first, then the lightened flag, then the
 * white-border check. Each step reads the values the step before it has shadowed, so the order of
 * the local declarations matters.
 */
package com.pritetor.capiramobilev3.ui.standards

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.pritetor.capiramobilev3.base.data.hasSufficientContrast
import com.pritetor.capiramobilev3.base.data.lightened
import com.pritetor.capiramobilev3.ui.theme.V3AccessibleBorder
import com.pritetor.capiramobilev3.ui.theme.V3BaseTheme
import com.pritetor.capiramobilev3.ui.theme.V3CheckoutOverdue
import com.pritetor.capiramobilev3.ui.theme.V3Theme

/**
 * Standard text button with optional left and right icons tinted like the text. Setting lightened
 * swaps in a lighter background and picks a readable text color for it. An outlined or secondary
 * button is white with a border and text in the background colour; a destructive one is white
 * with a red border and red text.
 */
@ExperimentalMaterialApi
@Composable
fun CTTextButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    useElevatedButton: Boolean = true,
    backgroundColor: Color = V3Theme.TextButton.backgroundColor,
    cornerRadius: Dp = V3Theme.TextButton.cornerRadius,
    strokeColor: Color = V3Theme.TextButton.strokeColor,
    strokeSize: Dp = V3Theme.TextButton.strokeSize,
    textColor: Color = V3Theme.TextButton.fontColor,
    textFontFamily: FontFamily? = V3Theme.TextButton.fontFamily,
    textFontSize: TextUnit = V3Theme.TextButton.fontSize,
    textFontWeight: FontWeight? = V3Theme.TextButton.fontWeight,
    buttonMinWidth: Dp = 44.dp,
    @DrawableRes leftIconId: Int? = null,
    @DrawableRes rightIconId: Int? = null,
    lightened: Boolean = false,
    isOutlined: Boolean = false,
    secondary: Boolean = false,
    isDestructive: Boolean = false,
    onClick: () -> Unit
) {
    // A destructive button replaces the caller's background colour with the overdue red. That red
    // then drives the border and the text.
    val accent = if (isDestructive) V3CheckoutOverdue else backgroundColor
    // All three flags give the same white-fill layout. Only the destructive flag changes the
    // accent colour.
    val variant = isOutlined || secondary || isDestructive
    // This local shadows the parameter, so every later use of backgroundColor, including the
    // lightened checks, sees white for any variant.
    val backgroundColor = if (variant) Color.White else backgroundColor
    val strokeColor = if (variant) accent else strokeColor
    val strokeSize = if (variant) 2.dp else strokeSize
    // On white, a theme colour too pale to read gives way to black text.
    val textColor = if (!variant) textColor else if (hasSufficientContrast(accent, Color.White)) accent else Color.Black
    // The branches are tried in order. If a lightened fill contrasts with the unlightened
    // background, that background becomes the text colour and the caller's textColor is ignored.
    // Black is used only when that test fails and textColor itself is unreadable on the lightened
    // fill.
    val saturatedButtonTextColor = when {
        // Use the primary background color if it contrasts with the lightened background
        lightened && hasSufficientContrast(backgroundColor, backgroundColor.lightened()) -> {
            backgroundColor
        }
        // Replace with black if the text color doesn't work with the lightened background
        lightened && !hasSufficientContrast(textColor, backgroundColor.lightened()) -> {
            Color.Black
        }
        // Otherwise, return the supplied text color
        else -> textColor
    }
    // The same lightened() value used in the contrast tests is what gets painted, so the text
    // choice matches the real fill.
    val saturatedBackgroundColor = if (lightened) backgroundColor.lightened() else backgroundColor
    // Only a white border is corrected, and only when the final fill does not contrast with white.
    // For example, the default white stroke on a pale fill becomes the accessible border at 0.5
    // dp.
    val correctedStrokeColorAndSize = if (strokeColor == Color.White && !hasSufficientContrast(saturatedBackgroundColor, Color.White)) {
        Pair(V3AccessibleBorder, .5.dp)
    } else {
        Pair(strokeColor, strokeSize)
    }
    // The caller's modifier comes first, and both minimums are then set. With the default width, a
    // short label still gives at least a 44 by 44 dp target.
    val modifier = modifier.defaultMinSize(minWidth = buttonMinWidth, minHeight = 44.dp)
    // When useElevatedButton is false, every state has zero elevation, and a disabled button is
    // always flat. Only the fill is passed to buttonColors; text and icons are coloured explicitly
    // below.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        elevation = ButtonDefaults.elevation(
            defaultElevation = if (useElevatedButton) 2.dp else 0.dp,
            pressedElevation = if (useElevatedButton) 8.dp else 0.dp,
            disabledElevation = 0.dp,
            hoveredElevation = if (useElevatedButton) 4.dp else 0.dp,
            focusedElevation = if (useElevatedButton) 4.dp else 0.dp
        ),
        shape = RoundedCornerShape(cornerRadius),
        border = BorderStroke(correctedStrokeColorAndSize.second, correctedStrokeColorAndSize.first),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = saturatedBackgroundColor,
        ),
    ) {
        // Minimum intrinsic height lets the icon boxes' fillMaxHeight match the text height, so
        // the icons centre on the label.
        Row(
            modifier = Modifier.height(IntrinsicSize.Min),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null id adds nothing, not even the 8 dp gap.
            leftIconId?.let {
                Box(modifier = Modifier.fillMaxHeight().padding(end = 8.dp), contentAlignment = Alignment.Center) {
                    // The icon is decorative, so it has no content description. An Unspecified
                    // text colour is swapped for black here only; the label gets the colour
                    // unchanged.
                    Image(
                        painter = painterResource(id = leftIconId),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        colorFilter = ColorFilter.tint(if (saturatedButtonTextColor == Color.Unspecified) Color.Black else saturatedButtonTextColor)
                    )
                }
            }
            // Font values are passed straight through, and nullable family or weight values are
            // left to CTStandardText.
            CTStandardText(
                text = text,
                textColor = saturatedButtonTextColor,
                fontFamily = textFontFamily,
                fontSize = textFontSize,
                fontWeight = textFontWeight
            )
            rightIconId?.let {
                // Mirrors the left icon, with the gap on the start side.
                Box(modifier = Modifier.fillMaxHeight().padding(start = 8.dp), contentAlignment = Alignment.Center) {
                    Image(
                        painter = painterResource(id = rightIconId),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        colorFilter = ColorFilter.tint(if (saturatedButtonTextColor == Color.Unspecified) Color.Black else saturatedButtonTextColor)
                    )
                }
            }
        }
    }
}

@Preview
@ExperimentalMaterialApi
@Composable
private fun CTTextButtonPreview() {
    // Shows the button with every default inside the base theme, since the defaults are read from
    // V3Theme.
    V3BaseTheme {
        CTTextButton(text = "Preview Text Button", onClick = {})
    }
}
