/*
 * Wraps Material Text with the theme's regular text colour as the default, and accepts alias
 * parameters for colour, size, weight and alignment.
 */
package com.pritetor.capiramobilev3.ui.standards

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

import com.pritetor.capiramobilev3.ui.theme.V3Theme

/**
 * Standard text in the theme's regular colour. A null text shows as empty. textColor and color
 * are other names for fontColor, textSize for fontSize, fontType for fontWeight and textAlignment
 * for textAlign; the alias wins when both are given.
 */
@Composable
fun CTStandardText(
    text: String?,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    fontColor: Color = V3Theme.StandardText.regularTextColor,
    fontFamily: FontFamily? = null,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    fontStyle: FontStyle? = null,
    textAlign: TextAlign? = null,
    textOverflow: TextOverflow = TextOverflow.Clip,
    textColor: Color = fontColor,
    color: Color = textColor,
    textSize: TextUnit = fontSize,
    fontType: FontWeight? = fontWeight,
    textAlignment: TextAlign? = textAlign
) {
    // Each alias defaults to the parameter before it (color from textColor, textColor from
    // fontColor), so only the last parameter of each chain is passed to Text. Example: fontColor =
    // Red alone gives Red; fontColor = Red with color = Blue gives Blue; textColor = Green with
    // color = Blue also gives Blue. With the defaults, maxLines = Int.MAX_VALUE and Clip overflow,
    // long text wraps freely.
    Text(
        text = text ?: "",
        modifier = modifier,
        color = color,
        fontSize = textSize,
        fontStyle = fontStyle,
        fontWeight = fontType,
        fontFamily = fontFamily,
        textAlign = textAlignment,
        overflow = textOverflow,
        maxLines = maxLines
    )
}
