package com.pritetor.capiramobilev3.custom.data

import com.google.gson.annotations.SerializedName

/**
 * The library card sign-up form, as an HTML page.
 */
data class MobileCardFormResponse(
    @SerializedName("html")
    var html: String? = null
)
