/*
 * Describes one option parsed by Gson. Its values property returns localized label text when any
 * labels exist, and the raw value list otherwise.
 */
package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

data class Options (
    @SerializedName("webservice_parameter")
    var webserviceParameter: String? = null,

    @SerializedName("multi_select")
    var multiSelect: Int? = null,

    @SerializedName("labels")
    var labels: CustomText? = null,

    @SerializedName("values")
    var valuesDefault: ArrayList<String> = arrayListOf(),

    @SerializedName("values_labels")
    val valuesLabels: LinkedHashMap<String, CustomText> = linkedMapOf()) {
    // Localized labels take precedence over the plain default values
    val values: ArrayList<String>
        get() {
            val values: ArrayList<String>
            // Only the map's values are used, in the insertion order that LinkedHashMap keeps, and
            // the keys are dropped.
            if (valuesLabels.values.isNotEmpty()) {
                values = ArrayList(valuesLabels.values.map {
                    it.toLocale()
                })
            } else {
                // The default list itself is returned, not a copy, so changes made to the result
                // also change valuesDefault.
                values = valuesDefault
            }
            return values
        }
}
