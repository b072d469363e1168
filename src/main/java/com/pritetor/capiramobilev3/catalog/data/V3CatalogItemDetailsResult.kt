package com.pritetor.capiramobilev3.catalog.data

import com.google.gson.annotations.SerializedName

/**
 * The full record of one catalog title.
 */
data class V3CatalogItemDetailsResult(
    @SerializedName("item_id")
    var itemId: String? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("author")
    var author: String? = null,

    @SerializedName("summary")
    var summary: String? = null,

    @SerializedName("publisher")
    var publisher: String? = null,

    @SerializedName("publication_date")
    var publicationDate: String? = null,

    @SerializedName("isbn")
    var isbn: String? = null,

    @SerializedName("format")
    var format: String? = null,

    @SerializedName("subjects")
    var subjects: List<String>? = null
)
