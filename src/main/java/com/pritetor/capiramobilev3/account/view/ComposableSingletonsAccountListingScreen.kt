package com.pritetor.capiramobilev3.account.view

import androidx.compose.runtime.Composable
import androidx.lifecycle.MutableLiveData
import com.pritetor.capiramobilev3.account.data.examplePatronAccountList

@Suppress("ktlint:standard:function-naming")
private val `lambda-1` by lazy {
    @Composable {
        // subList(0, 1) shows only the first example account, and throws if that list is empty.
        AccountListingScreen(
            accountListingResultsState = MutableLiveData(examplePatronAccountList.subList(0, 1)),
            refreshList = {},
            onClose = {},
            onAddAccount = {},
            onSelectAccount = {},
        )
    }
}
