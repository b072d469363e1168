/*
 * Maps the JSON reply with string status fields, a V3AlertsRequestResponseData payload and debug
 * lines, each left null if its key is absent.
 */
package com.pritetor.capiramobilev3.alerts.data

import com.google.gson.annotations.SerializedName

data class V3AlertsRegisterResponse(
    @SerializedName("statusCode")
    var statusCode: String? = null,
    @SerializedName("statusMessage")
    var statusMessage: String? = null,
    @SerializedName("responseData")
    var responseData: V3AlertsRequestResponseData? = null,
    @SerializedName("debugData")
    var debugData: List<String>? = null
)
