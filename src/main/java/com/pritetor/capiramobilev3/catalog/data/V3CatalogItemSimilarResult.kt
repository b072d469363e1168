package com.pritetor.capiramobilev3.catalog.data

import com.google.gson.annotations.SerializedName

/**
 * Titles like the one shown.
 */
data class V3CatalogItemSimilarResult(
    @SerializedName("items")
    var items: List<V3CatalogSearchResult>? = null
)
