/*
 * A dialog that collects a suspension date range as two typed ISO dates, plus a host that ties its
 * visibility to a flag the caller owns. The dialog keeps its text in TextFieldState objects
 * alongside an incomplete flag. Done trims both texts and checks them with LocalDate.parse. It
 * then either shows the error line or passes the strings on. The host clears show before
 * forwarding the dates, so onConfirm runs with the dialog already closed.
 */
package com.pritetor.capiramobilev3.account.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material.AlertDialog
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.time.LocalDate

import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.ui.standards.CTStandardText
import com.pritetor.capiramobilev3.ui.theme.V3CheckoutOverdue

/**
 * Asks for the start and end of a hold suspension as yyyy-MM-dd. Done hands both to onConfirm;
 * while either is missing or not such a date, it says please_select_start_and_end_dates instead.
 */
@Composable
fun DateRangeInputDialog(onDismiss: () -> Unit, onConfirm: (String, String) -> Unit) {
    // State-held fields: value/onValueChange fields never settle inside a dialog window under test.
    val start = rememberTextFieldState()
    // Both text states survive recomposition but not the dialog leaving composition, so reopening
    // it through the host starts with empty fields.
    val end = rememberTextFieldState()
    // Starts false, so no error shows before the first Done. It is only recomputed on Done, so
    // correcting the text leaves the message up until Done is pressed again.
    var incomplete by remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag("dateRangeDialog"),
        title = { Text(stringResource(R.string.suspend_items)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The pattern is shown only as placeholder hint text; nothing formats or masks
                // what is typed.
                OutlinedTextField(start, Modifier.testTag("startDateField"), placeholder = { Text(DATE_PATTERN) }, lineLimits = TextFieldLineLimits.SingleLine)
                OutlinedTextField(end, Modifier.testTag("endDateField"), placeholder = { Text(DATE_PATTERN) }, lineLimits = TextFieldLineLimits.SingleLine)
                if (incomplete) {
                    CTStandardText(stringResource(R.string.please_select_start_and_end_dates), color = V3CheckoutOverdue)
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                val from = start.text.trim().toString()
                val to = end.text.trim().toString()
                incomplete = !isDate(from) || !isDate(to)
                if (!incomplete) onConfirm(from, to)
            }) { Text(stringResource(R.string.done)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) }
        }
    )
}

/**
 * Used only as the placeholder; isDate does not read it. LocalDate.parse expects the same shape,
 * so for example a single-digit month fails.
 */
private const val DATE_PATTERN = "yyyy-MM-dd"

/**
 * Any parse failure becomes false instead of an exception, so an empty or malformed field only
 * sets incomplete.
 */
private fun isDate(text: String) = runCatching { LocalDate.parse(text) }.isSuccess

/**
 * Shows [DateRangeInputDialog] while show is true; either button closes it, and Done passes the
 * dates to onConfirm.
 */
@Composable
fun HoldsDateRangeHost(show: MutableState<Boolean>, onConfirm: (String?, String?) -> Unit) {
    // The dialog is composed only while show is true, so its remembered text and error state are
    // discarded every time it closes.
    if (show.value) {
        // Only this path calls onConfirm here, and it always passes the two non-null strings the
        // dialog validated.
        DateRangeInputDialog(
            onDismiss = { show.value = false },
            onConfirm = { start, end ->
                show.value = false
                onConfirm(start, end)
            }
        )
    }
}

/**
 * The date range dialog with callbacks that do nothing.
 */
private val dateRangeInputDialogPreviewBody: @Composable () -> Unit = {
    DateRangeInputDialog(onDismiss = {}, onConfirm = { _, _ -> })
}
