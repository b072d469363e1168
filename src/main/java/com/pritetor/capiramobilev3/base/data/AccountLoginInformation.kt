/*
 * Holds the login screen settings that Gson reads from JSON, with each property bound to the key
 * named in its SerializedName annotation. A key missing from the JSON leaves its property null, so
 * every reader has to handle null.
 */
package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor that Gson can
 * use before it sets the fields.
 */
data class AccountLoginInformation(

    @SerializedName("use_sso")
    var useSSO: Int? = null,

    @SerializedName("screen_name_labels")
    var screenNameLabels: CustomText? = null,

    @SerializedName("screen_identifier")
    var screenIdentifier: String? = null,

    @SerializedName("display_password_field")
    var displayPasswordField: Int? = null,

    @SerializedName("display_forgot_password_button")
    var displayForgotPasswordButton: Int? = null,

    @SerializedName("forgot_password_url")
    var forgotPasswordUrl: String? = null,

    @SerializedName("help_text")
    var helpText: CustomText? = null,

    @SerializedName("login_button_text")
    var loginButtonText: CustomText? = null,

    @SerializedName("barcode_placeholder_label")
    var barcodePlaceholderLabel: CustomText? = null,

    @SerializedName("barcode_keyboard_input_type")
    var barcodeKeyboardInputType: String? = null,

    @SerializedName("password_keyboard_input_type")
    var passwordKeyboardInputType: String? = null,

    @SerializedName("password_placeholder_label")
    var passwordPlaceholderLabel: CustomText? = null

)
