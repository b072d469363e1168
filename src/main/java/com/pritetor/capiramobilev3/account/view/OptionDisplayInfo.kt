/*
 * Bundles one option's text, colour, optional icon id and link-out flag.
 */
package com.pritetor.capiramobilev3.account.view

import androidx.compose.ui.graphics.Color

data class OptionDisplayInfo(
    val text: String,
    val textColor: Color,
    val iconId: Int?,
    var isLinkOut: Boolean = false
)
