package com.pritetor.capiramobilev3.account.data

import com.google.gson.annotations.SerializedName

/**
 * A fine or fee the patron owes, in the library's currency.
 */
data class V3FinesFeesResult(
    @SerializedName("fine_id")
    var fineId: String? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("date")
    var date: String? = null,

    @SerializedName("amount")
    var amount: Double? = null,

    @SerializedName("reason")
    var reason: String? = null
)
