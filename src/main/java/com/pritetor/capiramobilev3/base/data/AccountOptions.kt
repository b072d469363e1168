/*
 * Describes one account option that Gson reads from JSON, with a default label, its translations
 * and selector settings. Callers read displayLabel instead of either stored label.
 */
package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

data class AccountOptions(

    @SerializedName("display_label")
    var displayLabelDefault: String? = null,

    @SerializedName("selector_type")
    var selectorType: String? = null,

    @SerializedName("selector_arguments")
    var selectorArguments: SelectorArguments? = null,

    @SerializedName("display_json")
    var displayLabelTranslations: CustomText? = null,

    @SerializedName("on_press")
    var onPress: String? = null

) {

    /* the localized label when translations are present, otherwise the default label */
    val displayLabel: String?
        get() {
            // The mutable property is copied to a local because Kotlin can't smart-cast a var
            // property after the null check.
            val translations = displayLabelTranslations
            return if (translations != null) translations.toLocale() else displayLabelDefault
        }
}
