/*
 * Groups four account summary entries that Gson reads from JSON, and any key absent from the input
 * leaves its entry null.
 */
package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

data class AccountSummaryOption(

    @SerializedName("fines")
    var fines: AccountSummaryItem? = null,

    @SerializedName("ready")
    var ready: AccountSummaryItem? = null,

    @SerializedName("overdue")
    var overdue: AccountSummaryItem? = null,

    @SerializedName("checkedout")
    var checkedOut: AccountSummaryItem? = null

)
