package com.pritetor.capiramobilev3.account.data

import com.google.gson.annotations.SerializedName

/**
 * The envelope of a login or account action response.
 */
data class V3AccountRequestResponse(
    @SerializedName("statusCode")
    var statusCode: String? = null,

    @SerializedName("statusMessage")
    var statusMessage: String? = null,

    @SerializedName("responseData")
    var responseData: V3AccountRequestResponseData? = null
)

/**
 * success 0 means the request was refused and message says why; a login carries the patron, an
 * action one result per item.
 */
data class V3AccountRequestResponseData(
    @SerializedName("success")
    var success: Int? = null,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("patron")
    var patron: V3PatronAccount? = null,

    @SerializedName("results")
    var results: List<V3ActionResult>? = null
)

/**
 * The outcome of an action on one item, e.g. a renewal with its new due date.
 */
data class V3ActionResult(
    @SerializedName("item_id")
    var itemId: String? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("success")
    var success: Int? = null,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("due_date")
    var dueDate: String? = null
)
