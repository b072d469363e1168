package com.pritetor.capiramobilev3.events.data

import com.google.gson.annotations.SerializedName

/**
 * A library event; dates are yyyy-MM-dd, times HH:mm.
 */
data class V3EventSearchResult(
    @SerializedName("event_id")
    var eventId: String? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("start_date")
    var startDate: String? = null,

    @SerializedName("end_date")
    var endDate: String? = null,

    @SerializedName("start_time")
    var startTime: String? = null,

    @SerializedName("end_time")
    var endTime: String? = null,

    @SerializedName("location")
    var location: String? = null,

    @SerializedName("branch")
    var branch: String? = null,

    @SerializedName("audience")
    var audience: String? = null,

    @SerializedName("category")
    var category: String? = null
)
