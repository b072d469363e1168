package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * When the library's config last changed, as an ISO date-time such as "2025-01-31T12:00:00Z".
 */
data class ConfigLastUpdated(
    @SerializedName("last_updated")
    var lastUpdated: String? = null
)
