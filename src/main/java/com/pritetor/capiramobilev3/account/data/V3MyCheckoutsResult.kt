package com.pritetor.capiramobilev3.account.data

import com.google.gson.annotations.SerializedName

/**
 * An item the patron has checked out; overdue 1 means past its due date.
 */
data class V3MyCheckoutsResult(
    @SerializedName("item_id")
    var itemId: String? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("author")
    var author: String? = null,

    @SerializedName("due_date")
    var dueDate: String? = null,

    @SerializedName("renewals_remaining")
    var renewalsRemaining: Int? = null,

    @SerializedName("overdue")
    var overdue: Int? = null,

    @SerializedName("format")
    var format: String? = null
)
