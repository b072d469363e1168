package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * Card wallet screen; barcode_format is a barcode type such as "CODE128", the flags show a part
 * only when 1.
 */
data class DigitalCardInformation(
    @SerializedName("screen_name_labels")
    var screenNameLabels: CustomText? = null,

    @SerializedName("screen_identifier")
    var screenIdentifier: String? = null,

    @SerializedName("display_card_image")
    var displayCardImage: Int? = null,

    @SerializedName("card_image_data")
    var cardImageData: String? = null,

    @SerializedName("barcode_format")
    var barcodeFormat: String? = null,

    @SerializedName("display_barcode_number")
    var displayBarcodeNumber: Int? = null,

    @SerializedName("display_patron_name")
    var displayPatronName: Int? = null,

    @SerializedName("display_patron_expiration")
    var displayPatronExpiration: Int? = null
)
