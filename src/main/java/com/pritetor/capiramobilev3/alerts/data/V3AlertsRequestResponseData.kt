package com.pritetor.capiramobilev3.alerts.data

import com.google.gson.annotations.SerializedName

/**
 * Whether the device's alert topics were saved; success 1 means yes.
 */
data class V3AlertsRequestResponseData(
    @SerializedName("success")
    var success: Int? = null,

    @SerializedName("message")
    var message: String? = null
)
