package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * A hold pickup location; force_barcode_prefixes is a comma-separated list of barcode prefixes
 * that may only pick up here.
 */
data class PickupLocations(
    @SerializedName("name")
    var name: String? = null,

    @SerializedName("value")
    var value: String? = null,

    @SerializedName("enabled")
    var enabled: Int? = null,

    @SerializedName("force_barcode_prefixes")
    var forceBarcodePrefixes: String? = null
)
