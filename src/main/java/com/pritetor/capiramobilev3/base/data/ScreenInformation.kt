package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * The label and analytics identifier of a screen with no further settings.
 */
data class ScreenInformation(
    @SerializedName("screen_name_labels")
    var screenNameLabels: CustomText? = null,

    @SerializedName("screen_identifier")
    var screenIdentifier: String? = null
)
