package com.pritetor.capiramobilev3.account.view

import androidx.compose.runtime.Composable
import androidx.lifecycle.MutableLiveData
import com.pritetor.capiramobilev3.account.mocks.finesFeesResultListExample

@Suppress("ktlint:standard:function-naming")
private val `lambda-1` by lazy {
    @Composable {
        // A MutableLiveData built with a value already holds it, so observers get
        // finesFeesResultListExample without a later post.
        FinesFeesScreen(
            finesFeesResults =
                MutableLiveData(
                    finesFeesResultListExample,
                ),
            accountName = "Test Account",
            shouldReloadFinesFees = false,
            systemCurrencyCode = "USD",
            onLoadMoreFinesFeesClick = {},
        )
    }
}
