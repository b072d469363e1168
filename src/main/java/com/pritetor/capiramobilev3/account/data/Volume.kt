package com.pritetor.capiramobilev3.account.data

import com.google.gson.annotations.SerializedName

/**
 * One volume of a multi-volume title that a hold can be placed on.
 */
data class Volume(
    @SerializedName("name")
    var name: String = "",

    @SerializedName("id")
    var id: String = ""
)
