/*
 * Client-side account models: Patron holds every stored PatronAccount, and AccountSummary keeps
 * only a summary's alerts.
 */
package com.pritetor.capiramobilev3.model.client

import com.pritetor.capiramobilev3.alerts.data.Alerts
import com.google.gson.annotations.SerializedName

/** All accounts stored on this device. */
data class Patron(val all: List<PatronAccount>)

/**
 * Gson fills this from JSON, and any missing field stays null.
 */
data class PatronAccount(
    @SerializedName("barcode")
    val barcode: String? = null,
    @SerializedName("password")
    val password: String? = null,
    @SerializedName("name")
    val name: String? = null
)

data class AccountSummary(val alerts: List<Alerts>)
