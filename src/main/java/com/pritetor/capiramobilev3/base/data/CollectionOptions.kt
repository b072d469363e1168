/*
 * Gson model that pairs localizable labels with a list of string values, which is empty by
 * default.
 */
package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

data class CollectionOptions (
    @SerializedName("labels")
    var labels: CustomText? = null,
    @SerializedName("values")
    var values: List<String> = arrayListOf()
)
