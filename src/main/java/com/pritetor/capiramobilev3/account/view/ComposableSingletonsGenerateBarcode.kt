package com.pritetor.capiramobilev3.account.view

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
private val `lambda-1` by lazy {
    @Composable {
        // Built lazily on first access and reused for every later read.
        GenerateBarcode(
            number = "",
            barcodeType = "CODE128",
        )
    }
}
