/*
 * Holds one alert topic read by Gson from snake_case JSON keys, and resolves its display name and
 * description by preferring the CustomText label over the plain default string.
 */
package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

data class AlertTopic(
    @SerializedName(value = "topic_id")
    var topicId: String? = null,
    @SerializedName(value = "name")
    var topicNameDefault: String? = null,
    @SerializedName(value = "name_label")
    var topicNameLabel: CustomText? = null,
    @SerializedName(value = "description")
    var topicDescriptionDefault: String? = null,
    @SerializedName(value = "description_label")
    var topicDescriptionLabel: CustomText? = null,
    @SerializedName(value = "required")
    var topicRequired: Int? = 0,
    var isSelected: Boolean = false,
    var isNew: Boolean = false
) {
    /**
     * The return inside let exits the getter, so the default is used only when the label is null,
     * not when toLocale() returns null; topicDescription works the same way.
     */
    val topicName: String?
        get() {
            topicNameLabel?.let {
                return it.toLocale()
            } ?: return topicNameDefault
        }

    val topicDescription: String?
        get() {
            topicDescriptionLabel?.let {
                return it.toLocale()
            } ?: return topicDescriptionDefault
        }
}
