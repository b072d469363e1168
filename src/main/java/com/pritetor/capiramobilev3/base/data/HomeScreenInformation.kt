package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * Flags for what the home screen shows; only 1 turns a part on.
 */
data class HomeScreenInformation(
    @SerializedName("display_carousel")
    var displayCarousel: Int? = null,

    @SerializedName("display_more_carousels")
    var displayMoreCarousels: Int? = null,

    @SerializedName("display_search_bar")
    var displaySearchBar: Int? = null
)
