package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * A library the app can switch to; appcode and libcode go with every request for it.
 */
data class Library(
    @SerializedName("name")
    var name: String? = null,

    @SerializedName("appcode")
    var appcode: String? = null,

    @SerializedName("libcode")
    var libcode: String? = null,

    @SerializedName("location")
    var location: String? = null
)
