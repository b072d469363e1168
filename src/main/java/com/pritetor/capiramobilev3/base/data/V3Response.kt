package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * The envelope of every V3 response; statusCode "200" means responseData holds the result.
 */
data class V3Response<T>(
    @SerializedName("statusCode")
    var statusCode: String? = null,

    @SerializedName("statusMessage")
    var statusMessage: String? = null,

    @SerializedName("responseData")
    var responseData: T? = null
)
