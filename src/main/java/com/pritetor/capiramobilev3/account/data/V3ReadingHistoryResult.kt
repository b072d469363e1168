package com.pritetor.capiramobilev3.account.data

import com.google.gson.annotations.SerializedName

/**
 * An item the patron borrowed before.
 */
data class V3ReadingHistoryResult(
    @SerializedName("item_id")
    var itemId: String? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("author")
    var author: String? = null,

    @SerializedName("checkout_date")
    var checkoutDate: String? = null,

    @SerializedName("format")
    var format: String? = null
)
