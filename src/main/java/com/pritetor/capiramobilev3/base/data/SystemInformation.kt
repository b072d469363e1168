package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * Library-wide settings; system_currency_code is an ISO 4217 code such as "USD".
 */
data class SystemInformation(
    @SerializedName("system_currency_code")
    var systemCurrencyCode: String? = null
)
