package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * A further branch phone number with what it is for, e.g. "Children's desk".
 */
data class BranchPhones(
    @SerializedName("label")
    var label: String? = null,

    @SerializedName("number")
    var number: String? = null
)
