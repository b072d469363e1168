/*
 * Describes the settings of the account screen, read from JSON through Gson. Each SerializedName
 * key maps a snake_case field onto a property, and the properties include nested labels and lists
 * of account option entries.
 */
package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON stays null and
 * callers must allow for it. The display and allow flags arrive as Int values, not Boolean.
 */
data class MyAccount (
    @SerializedName("screen_name_labels")
    var screenNameLabels: CustomText? = null,

    @SerializedName("screen_identifier")
    var screenIdentifier: String? = null,

    @SerializedName("display_account_at_glance")
    var displayAccountAtGlance: Int? = null,

    @SerializedName("display_patron_name")
    var displayPatronName: Int? = null,

    @SerializedName("allow_modify_holds")
    var allowModifyHolds: Int? = null,

    @SerializedName("allow_suspend_holds")
    var allowSuspendHolds: Int? = null,

    @SerializedName("allow_suspend_holds_by_date")
    var allowSuspendHoldsByDate: Int? = null,

    @SerializedName("account_manage_options")
    var accountManageOptions: List<AccountOptions>? = null,

    @SerializedName("account_summary_options")
    var accountSummaryOptions: List<AccountSummaryOption>? = null,

    @SerializedName("account_settings_options")
    var accountSettingOptions: List<AccountOptions>? = null,

    @SerializedName("display_renewals_remaining")
    var displayRenewalsRemaining: Int? = null,

    @SerializedName("disable_selection_holds_pickup_location")
    var disableSelectionHoldsPickupLocation: Int? = null,
)
