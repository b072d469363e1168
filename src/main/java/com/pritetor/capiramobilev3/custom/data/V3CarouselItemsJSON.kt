package com.pritetor.capiramobilev3.custom.data

import com.pritetor.capiramobilev3.base.data.CustomText
import com.pritetor.capiramobilev3.base.data.toLocale
import com.pritetor.capiramobilev3.catalog.data.V3CatalogSearchResult
import com.google.gson.annotations.SerializedName

data class V3CarouselItemsJSON(
    @SerializedName("display_name")
    var displayNameDefault: String? = null,
    @SerializedName("display_name_label")
    var displayNameLabel: CustomText? = null,
    @SerializedName("items")
    var items: List<V3CatalogSearchResult>? = null
) {
    /**
     * Prefers the localized label text and falls back to display_name when the label is absent.
     */
    val displayName: String? get() = displayNameLabel?.toLocale() ?: displayNameDefault
}
