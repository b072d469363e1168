package com.pritetor.capiramobilev3.account.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Fixed sample values. The value is passed as preformatted text, so "$20" stays literal, because a $
 * before a digit starts no Kotlin string template.
 */
@Suppress("ktlint:standard:property-naming")
private val `lambda-1`: @Composable() () -> Unit =  {
    Row(
        modifier = Modifier.padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        MyAccountAtAGlanceItem(label = "Ready", amount = "1")
        MyAccountAtAGlanceItem(label = "Overdue", amount = "1")
        MyAccountAtAGlanceItem(label = "Borrowing", amount = "2")
        MyAccountAtAGlanceItem(label = "Fines", amount = "$20")
    }
}
