/*
 * Maps the JSON reply with the same status fields as V3AlertsRegisterResponse, but a
 * V3AlertsRetrieveResponseData payload and debug lines held in an ArrayList.
 */
package com.pritetor.capiramobilev3.alerts.data

import com.google.gson.annotations.SerializedName

data class V3AlertsRetrieveResponse(
    @SerializedName("statusCode")
    var statusCode: String? = null,

    @SerializedName("statusMessage")
    var statusMessage: String? = null,

    @SerializedName("responseData")
    var responseData: V3AlertsRetrieveResponseData? = null,

    @SerializedName("debugData")
    var debugData: ArrayList<String>? = null
)
