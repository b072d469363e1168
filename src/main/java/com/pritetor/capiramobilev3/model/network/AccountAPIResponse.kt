/*
 * Gson models of the login and summary replies. Each one unwraps a responseData object.
 * toAccountSummary reduces a summary reply to the client's AccountSummary.
 */
package com.pritetor.capiramobilev3.model.network

import com.pritetor.capiramobilev3.account.data.V3AccountSummary
import com.pritetor.capiramobilev3.model.client.AccountSummary
import com.pritetor.capiramobilev3.model.client.PatronAccount
import com.google.gson.annotations.SerializedName

/**
 * The login answer as AccountAPI reads it: the V3 envelope with its responseData as [data].
 */
data class AccountAPIResponse(
    @SerializedName("responseData")
    val data: AccountAPIResponseData? = null
)

/**
 * success is a number, not a boolean. When the reply has no patron field, the default gives an
 * empty PatronAccount instead of null.
 */
data class AccountAPIResponseData(
    @SerializedName("success")
    val success: Int? = null,
    @SerializedName("patron")
    val patron: PatronAccount = PatronAccount(),
    @SerializedName("message")
    val message: String? = null
)

/**
 * The account summary answer as AccountAPI reads it.
 */
data class AccountSummaryAPIResponse(
    @SerializedName("responseData")
    val data: AccountSummaryAPIResponseData? = null
)

/**
 * A missing summary leaves this null, and toAccountSummary then gives an AccountSummary with no
 * alerts.
 */
data class AccountSummaryAPIResponseData(
    @SerializedName("summary")
    val summary: V3AccountSummary? = null
)

/** Keeps the summary's alerts; a missing summary or alert list gives no alerts. */
fun AccountSummaryAPIResponseData.toAccountSummary() = AccountSummary(alerts = summary?.alerts.orEmpty())
