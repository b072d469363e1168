package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * Self checkout screen; barcode_scan_formats names the barcode formats the scanner accepts.
 */
data class SelfCheckoutInformation(
    @SerializedName("screen_name_labels")
    var screenNameLabels: CustomText? = null,

    @SerializedName("screen_identifier")
    var screenIdentifier: String? = null,

    @SerializedName("is_rfid")
    var isRFID: Int? = null,

    @SerializedName("barcode_scan_formats")
    var barcodeScanFormats: List<String>? = null,

    @SerializedName("notice_text")
    var noticeText: CustomText? = null
)
