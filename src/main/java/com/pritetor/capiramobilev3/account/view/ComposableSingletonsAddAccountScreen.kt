package com.pritetor.capiramobilev3.account.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import com.pritetor.capiramobilev3.base.data.AccountLoginInformation
import com.pritetor.capiramobilev3.base.data.CustomText

@Suppress("ktlint:standard:function-naming")
private val `lambda-1` by lazy {
    @Composable {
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
