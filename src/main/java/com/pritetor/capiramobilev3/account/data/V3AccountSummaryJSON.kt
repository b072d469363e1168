package com.pritetor.capiramobilev3.account.data

import com.google.gson.annotations.SerializedName

/**
 * The envelope of an account summary response.
 */
data class V3AccountSummaryJSON(
    @SerializedName("statusCode")
    var statusCode: String? = null,

    @SerializedName("statusMessage")
    var statusMessage: String? = null,

    @SerializedName("responseData")
    var summaryResponseData: V3AccountSummaryResponseData? = null
)

/**
 * success 1 means summary holds the patron's figures.
 */
data class V3AccountSummaryResponseData(
    @SerializedName("success")
    var success: Int? = null,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("summary")
    var summary: V3AccountSummary? = null
)
