/*
 * Renders a full-screen dialog where the user enters a barcode and an optional password to add an
 * account, with labels, keyboard types and visible parts driven by an optional
 * AccountLoginInformation. Both text values live in remembered state inside AddAccountScreen and
 * leave it only through onLogin, which fires from the password field's action or the Continue
 * button, and only when the barcode is non-empty. Dismissing the dialog, the close icon in
 * TopNavBar and the Cancel button all call onBackPressed. LoadingBar is drawn from the
 * caller-supplied loadingState after the form.
 */
package com.pritetor.capiramobilev3.account.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.base.data.AccountLoginInformation
import com.pritetor.capiramobilev3.base.data.CustomText
import com.pritetor.capiramobilev3.base.data.getBoolean
import com.pritetor.capiramobilev3.base.data.toLocale
import com.pritetor.capiramobilev3.ui.container.LoadingBar
import com.pritetor.capiramobilev3.ui.standards.CTStandardText
import com.pritetor.capiramobilev3.ui.standards.CTTextButton
import com.pritetor.capiramobilev3.ui.theme.V3AccountOffWhite
import com.pritetor.capiramobilev3.ui.theme.V3BaseTheme
import com.pritetor.capiramobilev3.ui.theme.V3Theme

/**
 * When information is null, each label falls back to an empty string and both keyboards fall back
 * to the non-numeric types. Whether the password field and forgot-password link show depends on
 * getBoolean, which is called on a possibly null flag. The caller owns loadingState and decides
 * when login is in progress.
 */
@ExperimentalMaterialApi
@Composable
fun AddAccountScreen(information: AccountLoginInformation?, loadingState: State<Boolean>, onLogin: (barcode: String, pin: String) -> Unit, onForgotPassword: (url: String) -> Unit, onBackPressed: () -> Unit) {
    // Barcode and pin survive recomposition but start empty each time the screen enters
    // composition; nothing here clears them after a login attempt.
    val barcode = remember {
        mutableStateOf("")
    }
    val pin = remember {
        mutableStateOf("")
    }
    // The input type code must exactly equal the localized code_only_number string to get a digit
    // keyboard; a null information or any other value gives a plain text keyboard.
    val barcodeKeyboard = if (information?.barcodeKeyboardInputType == stringResource(id = R.string.code_only_number)) {
        KeyboardType.Number
    } else {
        KeyboardType.Text
    }
    // Same comparison for the password field: a match gives NumberPassword, which keeps the digits
    // masked, anything else gives Password.
    val passwordKeyboard = if (information?.passwordKeyboardInputType == stringResource(id = R.string.code_only_number)) {
        KeyboardType.NumberPassword
    } else {
        KeyboardType.Password
    }
    // usePlatformDefaultWidth = false lets the content fill the whole window instead of the
    // platform's narrower dialog width.
    Dialog(onDismissRequest = {
        onBackPressed()
    }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(modifier = Modifier
            .fillMaxSize()
            .background(V3AccountOffWhite)
            .testTag("addAccountScreen"), verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
            val pageLabel = information?.screenNameLabels?.toLocale()
            TopNavBar(pageLabel ?: "", onBackPressed)
            Divider()
            val barcodePlaceholderText = information?.barcodePlaceholderLabel?.toLocale()
            AccountBarcodeInputField(barcodePlaceholderText ?: "", barcodeKeyboard, barcode)
            // When this flag is off the password field is never composed, so pin stays empty and
            // Continue sends an empty pin.
            if (information?.displayPasswordField.getBoolean()) {
                val passwordPlaceholderText = information?.passwordPlaceholderLabel?.toLocale()
                // The lambda receives the entered password as it and passes that rather than
                // pin.value; login is skipped while the barcode is empty.
                AccountPasswordInputField(passwordPlaceholderText ?: "", passwordKeyboard, pin) {
                    if (barcode.value.isNotEmpty()) {
                        onLogin(barcode.value, it)
                    }
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            Column(modifier = Modifier.padding(start = 16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                CTStandardText(information?.helpText?.toLocale() ?: "", fontSize = 12.sp, textAlign = TextAlign.Start)
                if (information?.displayForgotPasswordButton.getBoolean()) {
                    val text = stringResource(id = R.string.forgot_password)
                    val annotatedString = AnnotatedString(
                        text = text,
                        spanStyle = SpanStyle(
                            color = V3Theme.StandardText.onLinkFontColor,
                            textDecoration = TextDecoration.Underline
                        )
                    )
                    // A tap anywhere in the text calls onForgotPassword only when a URL is set;
                    // with a null forgotPasswordUrl the tap does nothing.
                    ClickableText(text = annotatedString, onClick = {
                        val url = information?.forgotPasswordUrl
                        if (url != null) {
                            onForgotPassword(url)
                        }
                    }, modifier = Modifier.padding(top = 16.dp))
                }
            }
            // The weighted spacer takes all leftover height, pushing the divider and both buttons
            // to the bottom of the screen.
            Spacer(modifier = Modifier.weight(1f))
            Divider()
            CTTextButton(modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
                .align(alignment = Alignment.CenterHorizontally),
                text = stringResource(id = R.string.continue_), cornerRadius = 8.dp) {
                // Same empty-barcode guard as the password field's action, so both login paths
                // agree; an empty pin is still sent.
                if (barcode.value.isNotEmpty()) {
                    onLogin(barcode.value, pin.value)
                }
            }
            CTTextButton(modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                .align(alignment = Alignment.CenterHorizontally),
                text = stringResource(id = R.string.cancel), cornerRadius = 8.dp, secondary = true) {
                onBackPressed()
            }
            Spacer(modifier = Modifier.height(8.dp))
            // Reserves height equal to the navigation bar so the buttons are not drawn under it,
            // since the dialog fills the window.
            Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
        }
        // Composed after the Column, so it is drawn above the form while loadingState is true.
        LoadingBar(loadingState)
    }
}

/**
 * The 48dp leading spacer roughly balances the 24dp close icon plus the 16dp trailing spacer, so
 * the single-line title, which takes all remaining width, stays close to the true center. Tapping
 * the icon calls onBackPressed.
 */
@Composable
fun TopNavBar(pageLabel: String, onBackPressed: () -> Unit) {
    Row(modifier = Modifier
        .height(V3Theme.topNavigationBarHeight)
        .fillMaxWidth(),verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
        Spacer(modifier = Modifier.width(48.dp))
        CTStandardText(pageLabel, modifier = Modifier.weight(1f), maxLines = 1, fontColor = V3Theme.StandardText.regularTextColor, fontFamily = V3Theme.TopNavBar.fontFamily, fontSize = V3Theme.TopNavBar.fontSize, fontWeight = V3Theme.TopNavBar.fontWeight, textAlign = TextAlign.Center)
        Image(painter = painterResource(id = R.drawable.icon_close), contentDescription = stringResource(
            id = R.string.close),
            modifier = Modifier
                .size(24.dp)
                .clickable(role = Role.Button) {
                    onBackPressed()
                },
            colorFilter = ColorFilter.tint(color = V3Theme.TopNavBar.arrowColor))
        Spacer(modifier = Modifier.width(16.dp))
    }
}


/**
 * Supplies only loginButtonText and helpText, so every other field of AccountLoginInformation
 * takes its constructor default, which decides whether the password field and forgot-password link
 * appear.
 */
@ExperimentalMaterialApi
@Composable
private fun AddAccountScreenPreview() {
    V3BaseTheme {
        // loadingState is a derivedStateOf that always yields false, so the screen never shows
        // loading here; login, forgot-password and back callbacks all do nothing.
        AddAccountScreen(
            information =
                AccountLoginInformation(
                    loginButtonText = CustomText("Login"),
                    helpText =
                        CustomText(
                            "If you are having issues logging in, call 1-800-555-0100",
                        ),
                ),
            loadingState = derivedStateOf { false },
            onLogin = { _, _ -> },
            onForgotPassword = {},
            onBackPressed = {},
        )
    }
}
