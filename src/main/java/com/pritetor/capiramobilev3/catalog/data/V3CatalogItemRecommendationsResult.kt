package com.pritetor.capiramobilev3.catalog.data

import com.google.gson.annotations.SerializedName

/**
 * A reader's review of a title; rating runs from 1 to 5.
 */
data class V3CatalogItemRecommendationsResult(
    @SerializedName("reviewer")
    var reviewer: String? = null,

    @SerializedName("rating")
    var rating: Int? = null,

    @SerializedName("text")
    var text: String? = null
)
