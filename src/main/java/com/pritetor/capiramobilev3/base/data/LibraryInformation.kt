package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * Library information screen; display_24_hour_format 1 shows branch hours as 13:00.
 */
data class LibraryInformation(
    @SerializedName("screen_name_labels")
    var screenNameLabels: CustomText? = null,

    @SerializedName("screen_identifier")
    var screenIdentifier: String? = null,

    @SerializedName("display_24_hour_format")
    var display24HourFormat: Int? = null
)
