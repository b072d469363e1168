/*
 * Holds one alert as parsed by Gson from the JSON keys named in each @SerializedName; all fields
 * are nullable, so a missing key leaves null. Title and message each come as a plain default
 * string and as a CustomText label, and the two getters below choose between them.
 */
package com.pritetor.capiramobilev3.alerts.data

import com.pritetor.capiramobilev3.base.data.CustomText
import com.pritetor.capiramobilev3.base.data.toLocale
import com.google.gson.annotations.SerializedName

data class Alerts(
    @SerializedName("id")
    var id: Int? = null,

    @SerializedName("appcode")
    var appcode: String? = null,

    @SerializedName("libcode")
    var libcode: String? = null,

    @SerializedName("title")
    var titleDefault: String? = null,

    @SerializedName("title_label")
    var titleLabel: CustomText? = null,

    @SerializedName("message")
    var messageDefault: String? = null,

    @SerializedName("message_label")
    var messageLabel: CustomText? = null,

    @SerializedName("start_date")
    var startDate: String? = null,

    @SerializedName("end_date")
    var endDate: String? = null,

    @SerializedName("url")
    var url: String? = null,

    @SerializedName("alert_types")
    var alertTypes: String? = null,

    @SerializedName("firebase_push_deployed")
    var firebasePushDeployed: Int? = null,

    @SerializedName("created")
    var created: String? = null,

    @SerializedName("disabled")
    var disabled: Int? = null,

    @SerializedName("hash")
    var hash: String? = null
) {

    val title: String?
        get() {
            // The label wins whenever it is non-null, even if toLocale() returns null;
            // titleDefault is read only when titleLabel is null.
            return if (titleLabel != null) titleLabel!!.toLocale() else titleDefault
        }

    val message: String?
        get() {
            // Same rule as title: messageDefault is used only when messageLabel is null.
            return if (messageLabel != null) messageLabel!!.toLocale() else messageDefault
        }
}
