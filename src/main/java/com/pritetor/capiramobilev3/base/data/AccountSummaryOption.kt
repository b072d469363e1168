package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * JSON keys missing from the payload leave their summary item null.
 */
data class AccountSummaryOption(

    @SerializedName("fines")
    var Fines: AccountSummaryItem? = null,

    @SerializedName("ready")
    var Ready: AccountSummaryItem? = null,

    @SerializedName("overdue")
    var Overdue: AccountSummaryItem? = null,

    @SerializedName("checkedout")
    var CheckedOut: AccountSummaryItem? = null

)
