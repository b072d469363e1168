package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * A product the library offers; button_version is the route the button opens.
 */
data class ProductButton(
    @SerializedName("button_name")
    var buttonName: String? = null,

    @SerializedName("button_version")
    var buttonVersion: String = ""
)
