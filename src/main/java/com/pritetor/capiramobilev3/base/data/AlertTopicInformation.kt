/*
 * Groups a screen's alert topics as parsed by Gson, with the screen identifier, name labels and an
 * Int enabled flag that defaults to 0.
 */
package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

data class AlertTopicInformation(
    @SerializedName(value = "screen_name_labels")
    var screenNameLabels: CustomText? = null,
    @SerializedName(value = "screen_identifier")
    var screenIdentifier: String? = null,
    @SerializedName(value = "enabled")
    var enabled: Int? = 0,
    @SerializedName(value = "topics")
    var topics: List<AlertTopic> = ArrayList()
)
