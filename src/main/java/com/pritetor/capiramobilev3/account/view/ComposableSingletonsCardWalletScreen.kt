package com.pritetor.capiramobilev3.account.view

import androidx.compose.runtime.Composable
import com.pritetor.capiramobilev3.account.data.examplePatronAccount
import com.pritetor.capiramobilev3.account.mocks.exampleDigitalCard

@Suppress("ktlint:standard:function-naming")
private val `lambda-1` by lazy {
    @Composable {
        // The same account appears twice in list, so the list holds more than one entry while
        // account matches both.
        CardWalletScreen(
            information = exampleDigitalCard,
            account = examplePatronAccount,
            list = listOf(examplePatronAccount, examplePatronAccount),
            onBackPressed = {},
            onSelectAccount = {},
        )
    }
}
