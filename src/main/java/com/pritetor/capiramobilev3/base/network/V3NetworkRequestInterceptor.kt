/*
 * OkHttp interceptor that copies each request's body text before sending it, then reports the url,
 * method, body and response code.
 */
package com.pritetor.capiramobilev3.base.network

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Records the parameters of every request it passes on through [setParameters].
 */
class V3NetworkRequestInterceptor(private val setParameters: (NetworkCallParameters) -> Unit) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A request without a body records an empty string; writeTo copies the body into an okio
        // Buffer, which is read back as UTF-8 text.
        val body = request.body?.let { requestBody ->
            Buffer().also { requestBody.writeTo(it) }.readUtf8()
        }.orEmpty()
        val response = chain.proceed(request)
        // Runs only after proceed returns, so a request that fails with an exception is never
        // recorded.
        setParameters(NetworkCallParameters(request.url.toString(), response.code, request.method, body))
        return response
    }
}
