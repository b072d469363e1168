package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * The envelope of a paged list response.
 */
data class V3ListResponse<T>(
    @SerializedName("statusCode")
    var statusCode: String? = null,

    @SerializedName("statusMessage")
    var statusMessage: String? = null,

    @SerializedName("responseData")
    var responseData: V3ListResponseData<T>? = null
)

/**
 * One page of results; page is 1-based, success 1 means the request worked.
 */
data class V3ListResponseData<T>(
    @SerializedName("success")
    var success: Int? = null,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("results")
    var results: List<T>? = null,

    @SerializedName("page")
    var page: Int? = null,

    @SerializedName("total_pages")
    var totalPages: Int? = null
)
