/*
 * Two dialogs driven by nullable MutableState: a non-null value shows the dialog, and writing null
 * hides it. AppDialog shows a title, a scrolling message and the state's buttons. AppInputDialog
 * shows one text field with Done and Cancel. Both send clicks through DialogTextButton, which
 * clears the state before running the button's function. That way a function can set a new dialog
 * without it being cleared straight away.
 */
package com.pritetor.capiramobilev3.ui.container

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.base.data.AppDialogState
import com.pritetor.capiramobilev3.base.data.AppInputDialogState
import com.pritetor.capiramobilev3.base.data.DialogButton
import com.pritetor.capiramobilev3.ui.theme.V3Theme

/**
 * The app's message dialog: shown while state holds a value. Each button clears the state before
 * running its function, so a function may open the next dialog. More than two buttons are stacked.
 */
@Composable
fun AppDialog(state: MutableState<AppDialogState?>) {
    // A null state composes nothing.
    val dialog = state.value ?: return
    // Built as one lambda so the same buttons can go into either the Row or the Column below.
    val buttons: @Composable () -> Unit = {
        dialog.buttons.forEach { button -> DialogTextButton(button) { state.value = null } }
    }
    AlertDialog(
        onDismissRequest = { state.value = null },
        modifier = Modifier.testTag("appDialog"),
        title = if (dialog.title.isNotEmpty()) { { Text(dialog.title) } } else null,
        text = { Text(dialog.message, Modifier.verticalScroll(rememberScrollState())) },
        buttons = {
            if (dialog.buttons.size > 2) {
                // Three or more buttons are stacked and aligned to the end, so three buttons take
                // three lines. One or two buttons sit side by side at the end.
                Column(Modifier.fillMaxWidth().padding(8.dp), horizontalAlignment = Alignment.End) { buttons() }
            } else {
                Row(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.End) { buttons() }
            }
        }
    )
}

@Composable
private fun DialogTextButton(button: DialogButton, clear: () -> Unit) {
    // The order matters: clearing after the function would wipe out any dialog the function had
    // just opened.
    TextButton(onClick = {
        clear()
        button.function()
    }) {
        // The label is the string resource with textExtra appended directly, with no space. A
        // button without its own colour uses the theme's text button colour.
        Text(stringResource(button.textRes) + button.textExtra, color = button.textColor ?: V3Theme.TextButton.backgroundColor)
    }
}

/**
 * Asks for one line of text: Done hands it to onSubmit, Cancel or dismissing drops it. Either way
 * the state is cleared first.
 */
@Composable
fun AppInputDialog(state: MutableState<AppInputDialogState?>) {
    val dialog = state.value ?: return
    // Remembered per dialog value, so a new dialog starts with empty text, while recomposition
    // keeps what was typed.
    var text by remember(dialog) { mutableStateOf("") }
    // Done passes the typed text, which may be empty, to onSubmit. Cancel and dismissing only
    // clear the state.
    AlertDialog(
        onDismissRequest = { state.value = null },
        modifier = Modifier.testTag("appInputDialog"),
        title = { Text(dialog.title) },
        text = {
            TextField(
                value = text,
                onValueChange = { text = it },
                label = { Text(dialog.label) },
                singleLine = true,
                modifier = Modifier.testTag("appInputDialogField")
            )
        },
        confirmButton = {
            DialogTextButton(DialogButton(R.string.done, { dialog.onSubmit(text) })) { state.value = null }
        },
        dismissButton = {
            DialogTextButton(DialogButton(R.string.cancel, {})) { state.value = null }
        }
    )
}
