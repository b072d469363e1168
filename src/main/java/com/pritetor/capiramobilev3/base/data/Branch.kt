/*
 * Describes one branch as read from JSON by Gson, with each annotated property bound to its named
 * key and distance, which has no annotation, bound by its own name. Properties are mutable and
 * default to null, or to empty lists for socialMedia, services and information. Code reading
 * phones, emails or hours must therefore handle null, while those three lists can be iterated
 * directly. The alertText getter combines the two alert fields, and the companion object supplies
 * one filled-in instance.
 */
package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equality, hashCode and copy cover every constructor property, including
 * distance.
 */
data class Branch (
    @SerializedName("appcode")
    var appcode: String? = null,

    @SerializedName("libcode")
    var libcode: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("image_data")
    var imageData: String? = null,

    @SerializedName("latitude")
    var latitude: String? = null,

    @SerializedName("longitude")
    var longitude: String? = null,

    var distance: Float? = null,

    @SerializedName("address1")
    var address1: String? = null,

    @SerializedName("address2")
    var address2: String? = null,

    @SerializedName("country")
    var country: String? = null,

    @SerializedName("city")
    var city: String? = null,

    @SerializedName("state")
    var state: String? = null,

    @SerializedName("zip")
    var zip: String? = null,

    @SerializedName("todays_hours")
    var todaysHours: String? = null,

    @SerializedName("primary_phone")
    var primaryPhone: String? = null,

    @SerializedName("primary_website")
    var primaryWebsite: String? = null,

    @SerializedName("primary_phone_extension")
    var primaryPhoneExtension: String? = null,

    @SerializedName("primary_email")
    var primaryEmail: String? = null,

    @SerializedName("sms_number")
    var smsNumber: String? = null,

    @SerializedName("sms_prefix")
    var smsPrefix: String? = null,

    @SerializedName("alert")
    var alertDefault: String? = null,

    @SerializedName("alert_label")
    var alert: CustomText? = null,

    @SerializedName("social_media")
    var socialMedia: ArrayList<BranchLink> = arrayListOf(),

    @SerializedName("phones")
    var phones: ArrayList<BranchPhones>? = null,

    @SerializedName("emails")
    var emails: ArrayList<BranchEmails>? = null,

    @SerializedName("services")
    var services: ArrayList<BranchLink> = arrayListOf(),

    @SerializedName("information")
    var information: ArrayList<BranchLink> = arrayListOf(),

    @SerializedName("hours")
    var hours: Hours? = null
) {
    val alertText: String?
    get() {
        // The property is copied to a local because alert is a mutable var, which Kotlin will not
        // smart-cast to non-null after the check.
        val alert = alert
        // The alert_label object wins whenever present, even if alertDefault is also set; only a
        // null label falls back to the plain alert string, which may itself be null.
        return if (alert != null) alert.toLocale() else alertDefault
    }

    // Properties not passed to the sample keep their defaults, so it has no coordinates, distance
    // or alert, and its link lists are empty.
    companion object {
        /** An open branch with hours and contacts, for previews. */
        val sample = Branch(
            name = "Main Library",
            address1 = "100 Main Street",
            city = "Springfield",
            state = "IL",
            zip = "62701",
            primaryPhone = "555-123-4567",
            primaryEmail = "info@example.org",
            primaryWebsite = "https://example.org",
            phones = arrayListOf(BranchPhones(label = "Children's desk", number = "555-123-4568")),
            emails = arrayListOf(BranchEmails(label = "Events", email = "events@example.org")),
            hours = Hours(mondayStart = "09:00:00", mondayEnd = "20:00:00", holidaysDefault = arrayListOf("New Year's Day"))
        )
    }
}
