package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * A further branch email address with what it is for.
 */
data class BranchEmails(
    @SerializedName("label")
    var label: String? = null,

    @SerializedName("email")
    var email: String? = null
)
