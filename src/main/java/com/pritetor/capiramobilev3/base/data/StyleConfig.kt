package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * Colours as "#RRGGBB" or "#AARRGGBB" strings, for the library or for the global default.
 */
data class StyleConfig(
    @SerializedName("container_button_background_color")
    var containerButtonBackgroundColor: String? = null,

    @SerializedName("bottom_nav_button_background_color")
    var bottomNavButtonBackgroundColor: String? = null
)
