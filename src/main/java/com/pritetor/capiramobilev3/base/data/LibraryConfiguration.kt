package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * The configured library itself: its codes, screens, buttons and style.
 */
data class LibraryConfiguration(
    @SerializedName("appcode")
    var appcode: String? = null,

    @SerializedName("libcode")
    var libcode: String? = null,

    @SerializedName("library_name")
    var libraryName: String? = null,

    @SerializedName("banner_image_base64")
    var bannerImageBase64: String? = null,

    @SerializedName("custom_screens")
    var customScreens: List<CustomScreen>? = null,

    @SerializedName("bottom_navigation_bar")
    var bottomNavigationBar: List<Container>? = null,

    @SerializedName("product_buttons")
    var productButtons: List<ProductButton>? = null,

    @SerializedName("style_config")
    var styleConfig: StyleConfig? = null,

    @SerializedName("screen_config")
    var screenConfig: ScreenConfig? = null
)
