package com.pritetor.capiramobilev3.catalog.data

import com.google.gson.annotations.SerializedName
import com.pritetor.capiramobilev3.account.data.Volume

/**
 * A catalog title as search results and carousels list it; volumes is set for multi-volume titles.
 */
data class V3CatalogSearchResult(
    @SerializedName("title")
    var title: String? = null,

    @SerializedName("item_id")
    var itemId: String? = null,

    @SerializedName("author")
    var author: String? = null,

    @SerializedName("format")
    var format: String? = null,

    @SerializedName("availability")
    var availability: String? = null,

    @SerializedName("isbn")
    var isbn: String? = null,

    @SerializedName("barcode")
    var barcode: String? = null,

    @SerializedName("item_price")
    var itemPrice: Double? = null,

    @SerializedName("volumes")
    var volumes: List<Volume>? = null
)
