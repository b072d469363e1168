/*
 * Two outlined text fields for the add-account form, each writing every keystroke straight into a
 * MutableState the caller owns. The caller reads the current barcode and PIN from those states
 * rather than from change callbacks. The barcode field's keyboard offers Next. The PIN field's
 * keyboard offers Done, and only that action passes the typed text on through onDone.
 */
package com.pritetor.capiramobilev3.account.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import com.pritetor.capiramobilev3.R

/**
 * Single-line barcode entry of the add-account form; the text typed is kept in value.
 */
@Composable
fun AccountBarcodeInputField(placeholder: String, keyboardType: KeyboardType, value: MutableState<String>) {
    // The field is fully controlled: value.value is both the text shown and what onValueChange
    // writes, so clearing or presetting the state from outside changes the field at once.
    // singleLine stops Enter from adding a newline.
    OutlinedTextField(
        value = value.value,
        onValueChange = { value.value = it },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .testTag("barcodeField"),
        placeholder = { Text(placeholder) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = ImeAction.Next)
    )
}

/**
 * Masked PIN entry; the eye icon shows or hides the PIN, and the keyboard's Done action hands the
 * PIN typed to onDone.
 */
@Composable
fun AccountPasswordInputField(
    placeholder: String,
    keyboardType: KeyboardType,
    value: MutableState<String>,
    onDone: (String) -> Unit
) {
    // Visibility is remembered only within this composition and starts false, so a field that is
    // composed again starts with the PIN masked. It is not stored in value.
    var visible by remember { mutableStateOf(false) }
    // onDone reads value.value when Done is pressed, so it gets the latest text. The trailing icon
    // swaps between the visibility_off and visibility drawables as visible flips, and tapping the
    // icon flips it.
    OutlinedTextField(
        value = value.value,
        onValueChange = { value.value = it },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .testTag("passwordField"),
        placeholder = { Text(placeholder) },
        singleLine = true,
        visualTransformation = if (visible) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { onDone(value.value) }),
        trailingIcon = {
            Icon(
                painter = painterResource(if (visible) R.drawable.ic_baseline_visibility_off_24 else R.drawable.ic_baseline_visibility_24),
                contentDescription = null,
                modifier = Modifier.clickable { visible = !visible }
            )
        }
    )
}
