package com.pritetor.capiramobilev3.account.view

import androidx.compose.runtime.Composable
import com.pritetor.capiramobilev3.account.data.examplePatronAccountList

/**
 * Created once on first access and reused; clicks are ignored.
 */
@Suppress("ktlint:standard:function-naming")
private val `lambda-1` by lazy {
    @Composable {
        AccountListColumn(
            accountList = examplePatronAccountList,
            onSelectAccount = {},
        )
    }
}
