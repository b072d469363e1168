package com.pritetor.capiramobilev3.account.data

import com.google.gson.annotations.SerializedName
import com.pritetor.capiramobilev3.alerts.data.Alerts

/**
 * The account at a glance: items ready for pickup, overdue and checked out, fines owed, and the
 * library's current alerts.
 */
data class V3AccountSummary(
    @SerializedName("ready")
    var ready: Int? = null,

    @SerializedName("overdues")
    var overdues: Int? = null,

    @SerializedName("checkouts")
    var checkouts: Int? = null,

    @SerializedName("fines")
    var fines: Double? = null,

    @SerializedName("alerts")
    var alerts: List<Alerts>? = null
)
