package com.pritetor.capiramobilev3.account.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import com.pritetor.capiramobilev3.base.data.AccountLoginInformation
import com.pritetor.capiramobilev3.base.data.CustomText

@Suppress("ktlint:standard:function-naming")
private val `lambda-1` by lazy {
    @Composable {
        // canLogin is a derivedStateOf that always yields true, so input never gates it here;
        // field changes, add and back callbacks all do nothing.
        AddAccountScreen(
            accountLoginInformation =
                AccountLoginInformation(
                    usernameFieldType = 1,
                    passwordFieldType = 1,
                    loginButtonText = CustomText("Login"),
                    loginDisclaimer =
                        CustomText(
                            "If you are having issues logging in, call 1-800-555-0100",
                        ),
                ),
            canLogin = derivedStateOf { true },
            onFieldChange = { _, _ -> },
            onAddAccount = {},
            onBack = {},
        )
    }
}
