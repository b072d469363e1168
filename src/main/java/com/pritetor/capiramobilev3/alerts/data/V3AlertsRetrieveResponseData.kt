package com.pritetor.capiramobilev3.alerts.data

import com.google.gson.annotations.SerializedName

/**
 * The alert topics the server has on record for this device.
 */
data class V3AlertsRetrieveResponseData(
    @SerializedName("topic_ids")
    var topicIds: List<String>? = null
)
