package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these by JSON key, and every field has a default, so a missing key leaves null. The
 * flags are Int?, not Boolean, so callers compare numbers.
 */
data class MyAccount (
    @SerializedName("screen_name_labels")
    var ScreenNameLabels: CustomText? = null,

    @SerializedName("screen_identifier")
    var ScreenIdentifier: String? = null,

    @SerializedName("display_account_at_glance")
    var DisplayAccountAtGlance: Int? = null,

    @SerializedName("display_patron_name")
    var DisplayPatronName: Int? = null,

    @SerializedName("allow_modify_holds")
    var AllowModifyHolds: Int? = null,

    @SerializedName("allow_suspend_holds")
    var AllowSuspendHolds: Int? = null,

    @SerializedName("allow_suspend_holds_by_date")
    var AllowSuspendHoldsByDate: Int? = null,

    @SerializedName("account_manage_options")
    var AccountManageOptions: List<AccountOptions>? = null,

    @SerializedName("account_summary_options")
    var AccountSummaryOptions: List<AccountSummaryOption>? = null,

    @SerializedName("account_settings_options")
    var AccountSettingOptions: List<AccountOptions>? = null,

    @SerializedName("display_renewals_remaining")
    var displayRenewalsRemaining: Int? = null,

    @SerializedName("disable_selection_holds_pickup_location")
    var DisableSelectionHoldsPickupLocation: Int? = null,
)
