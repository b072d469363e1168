package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * The label of one account summary figure.
 */
data class AccountSummaryItem(
    @SerializedName("screen_name_labels")
    var screenNameLabels: CustomText? = null
)
