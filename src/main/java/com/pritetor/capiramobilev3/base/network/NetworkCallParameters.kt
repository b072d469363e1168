package com.pritetor.capiramobilev3.base.network

/**
 * The last request V3NetworkRequestInterceptor saw: its url, the response code, the method and the request body.
 */
data class NetworkCallParameters(
    val url: String,
    val code: Int,
    val method: String,
    val body: String
)
