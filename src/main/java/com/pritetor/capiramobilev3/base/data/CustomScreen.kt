package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * A configured screen of buttons; id is its route, is_first_screen 1 marks the home screen.
 */
data class CustomScreen(
    @SerializedName("id")
    var id: String? = null,

    @SerializedName("screen_name_labels")
    var screenNameLabels: CustomText? = null,

    @SerializedName("screen_identifier")
    var screenIdentifier: String? = null,

    @SerializedName("is_first_screen")
    var isFirstScreen: Int? = null,

    @SerializedName("containers")
    var containers: List<Container>? = null
)
