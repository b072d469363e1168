package com.pritetor.capiramobilev3.account.data

import com.google.gson.annotations.SerializedName

/**
 * A patron account as the server returns it at login; the password is kept with it on the device
 * so its lists can be refreshed without asking again.
 */
data class V3PatronAccount(
    @SerializedName("barcode")
    var barcode: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("expiration_date")
    var expirationDate: String? = null,

    @SerializedName("pickup_library")
    var pickupLibrary: String? = null,

    @SerializedName("fines")
    var fines: Float? = null,

    @SerializedName("fines_limit")
    var finesLimit: Float? = null,

    @SerializedName("email")
    var email: String? = null,

    @SerializedName("phone")
    var phone: String? = null,

    @SerializedName("password")
    var password: String? = null,

    @SerializedName("patron_id")
    var patronId: String? = null,

    /** Set when a refresh was refused, so the patron must log in again. */
    @SerializedName("needs_reauthentication")
    var needsReauthentication: Boolean = false
)
