/*
 * Gson model for a content block with a title, a description, image data, and a selector type with
 * its arguments. The title and the description each come in a plain form and a translated
 * CustomText form. The computed getters return the translation's toLocale() result when it exists
 * and otherwise fall back to the plain string. Either getter returns null when both of its sources
 * are missing.
 */
package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

data class Container (
    @SerializedName("title")
    var titleDefault: String? = null,
    @SerializedName("title_labels")
    var titleTranslated: CustomText? = null,
    @SerializedName("description")
    var descriptionDefault: String? = null,
    @SerializedName("description_labels")
    var descriptionTranslated: CustomText? = null,
    @SerializedName("image_data")
    var imageData: String? = null,
    @SerializedName("selector_type")
    var selectorType: String? = null,
    @SerializedName("selector_arguments")
    var selectorArguments: SelectorArguments? = null
) {
    val title: String?
        get() {
            // A non-null translation hides titleDefault completely, even if the plain value is
            // also present.
            return if (titleTranslated != null) {
                titleTranslated!!.toLocale()
            } else {
                titleDefault
            }
        }

    val description: String?
        get() {
            // Works the same way as title: descriptionDefault is used only when
            // descriptionTranslated is null.
            return if (descriptionTranslated != null) {
                descriptionTranslated!!.toLocale()
            } else {
                descriptionDefault
            }
        }
}
