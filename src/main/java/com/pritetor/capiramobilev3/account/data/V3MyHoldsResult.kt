package com.pritetor.capiramobilev3.account.data

import com.google.gson.annotations.SerializedName

/**
 * A hold the patron placed; status is "ready", "in_queue" or "suspended".
 */
data class V3MyHoldsResult(
    @SerializedName("hold_id")
    var holdId: String? = null,

    @SerializedName("item_id")
    var itemId: String? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("author")
    var author: String? = null,

    @SerializedName("status")
    var status: String? = null,

    @SerializedName("queue_position")
    var queuePosition: Int? = null,

    @SerializedName("pickup_location")
    var pickupLocation: String? = null,

    @SerializedName("suspend_start_date")
    var suspendStartDate: String? = null,

    @SerializedName("suspend_end_date")
    var suspendEndDate: String? = null,

    @SerializedName("expiration_date")
    var expirationDate: String? = null
)
