package com.pritetor.capiramobilev3.model.network

import com.google.gson.annotations.SerializedName

/** Body of the config, carousel and mobile card form calls. */
data class ConfigRequest(
    @SerializedName("appcode")
    val appcode: String,
    @SerializedName("libcode")
    val libcode: String
)

/** Body of the catalog calls; [filters] maps a search option's webservice parameter to its chosen values. */
data class CatalogRequest(
    @SerializedName("appcode")
    val appcode: String,
    @SerializedName("libcode")
    val libcode: String,
    @SerializedName("search_term")
    val searchTerm: String = "",
    @SerializedName("isbn")
    val isbn: String = "",
    @SerializedName("item_id")
    val itemId: String = "",
    @SerializedName("page")
    val page: Int = 1,
    @SerializedName("filters")
    val filters: Map<String, List<String>> = emptyMap()
)

/** Body of the log and error log entries. */
data class LogRequest(
    @SerializedName("appcode")
    val appcode: String,
    @SerializedName("libcode")
    val libcode: String,
    @SerializedName("device_id")
    val deviceId: String,
    @SerializedName("message")
    val message: String
)

/** Body of the alert topic calls; [topicIds] are the topics to register. */
data class AlertsRequest(
    @SerializedName("appcode")
    val appcode: String,
    @SerializedName("libcode")
    val libcode: String,
    @SerializedName("device_id")
    val deviceId: String,
    @SerializedName("topic_ids")
    val topicIds: List<String> = emptyList()
)

/** Body of the events search; [filters] maps an event option's webservice parameter to its chosen values. */
data class EventRequest(
    @SerializedName("appcode")
    val appcode: String,
    @SerializedName("libcode")
    val libcode: String,
    @SerializedName("search_term")
    val searchTerm: String = "",
    @SerializedName("page")
    val page: Int = 1,
    @SerializedName("filters")
    val filters: Map<String, List<String>> = emptyMap()
)
