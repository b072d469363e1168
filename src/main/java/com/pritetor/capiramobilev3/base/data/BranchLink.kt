/*
 * Gson model for a link entry with a name, icon data and URL. Its displayName prefers the
 * localized label over the plain display name.
 */
package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

data class BranchLink (
    @SerializedName("display_name")
    var displayNameDefault: String? = null,
    @SerializedName("display_name_label", alternate = ["name_label"])
    var displayNameLabel: CustomText? = null,
    @SerializedName("icon_data")
    var iconData: String? = null,
    @SerializedName("url")
    var url: String? = null
) {
    val displayName: String?
        get() {
            // A non-null label wins even when displayNameDefault is set, and its toLocale() result
            // is returned.
            return if (displayNameLabel != null) {
                displayNameLabel!!.toLocale()
            } else {
                displayNameDefault
            }
        }
}
