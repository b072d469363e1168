/*
 * Dialog button: label resource id, callback, optional extra text and text colour.
 */
package com.pritetor.capiramobilev3.base.data

import androidx.compose.ui.graphics.Color

data class DialogButton(
    val textRes: Int,
    val function: () -> Unit,
    val textExtra: String = "",
    val textColor: Color? = null
)
