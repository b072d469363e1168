package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * What a button opens: a route in destination, or a web page in url.
 */
data class SelectorArguments(
    @SerializedName("destination")
    var destination: String? = null,

    @SerializedName("url")
    var url: String? = null
)
