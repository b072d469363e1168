package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * The filters offered for a catalog or event search.
 */
data class SearchParameters(
    @SerializedName("options")
    var options: List<Options>? = null
)
