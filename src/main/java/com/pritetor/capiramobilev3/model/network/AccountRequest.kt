package com.pritetor.capiramobilev3.model.network

import com.google.gson.annotations.SerializedName

/**
 * Body of every account call: the library and the patron's parameters.
 */
data class AccountRequest(
    @SerializedName("appcode")
    val appcode: String,
    @SerializedName("libcode")
    val libcode: String,
    @SerializedName("parameters")
    val parameters: AccountRequestParameters
)

/**
 * Self checkout sends the item barcode in [itemIds]; place hold sends the item id, [pickupLocation] and [volumeId];
 * suspend, unsuspend, cancel and renew send [itemIds]; modify pickup sends [itemIds] and [pickupLocation]; lists send
 * the 1-based [page].
 */
data class AccountRequestParameters(
    @SerializedName("barcode")
    val barcode: String,
    @SerializedName("password")
    val password: String?,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("device_id")
    val deviceId: String,
    @SerializedName("language_code")
    val languageCode: String = "",
    @SerializedName("item_ids")
    val itemIds: List<String>? = null,
    @SerializedName("page")
    val page: Int? = null,
    @SerializedName("pickup_location")
    val pickupLocation: String = "",
    @SerializedName("volume_id")
    val volumeId: String? = null
)
