/*
 * Declares the two account endpoints as suspend Retrofit calls. Each one POSTs an AccountRequest
 * as JSON and reads the reply with Gson. create builds the client and defaults to V3NetworkCore's
 * base URL.
 */
package com.pritetor.capiramobilev3.di.network

import com.pritetor.capiramobilev3.base.network.V3NetworkCore
import com.pritetor.capiramobilev3.model.network.AccountAPIResponse
import com.pritetor.capiramobilev3.model.network.AccountRequest
import com.pritetor.capiramobilev3.model.network.AccountSummaryAPIResponse
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The account calls AccountRepository makes, on the same V3 server and paths as V3NetworkInterface.
 */
interface AccountAPI {
    /**
     * Returns the login envelope; the success and patron fields in its data tell the outcome.
     */
    @POST("v3/account/login")
    suspend fun authenticateAccount(@Body request: AccountRequest): AccountAPIResponse

    @POST("v3/account/summary")
    suspend fun fetchAccountSummary(@Body request: AccountRequest): AccountSummaryAPIResponse

    /**
     * A caller may pass another base URL. Retrofit rejects a base URL whose path does not end in a
     * slash.
     */
    companion object {
        /** Uses the same server as V3NetworkCore. */
        fun create(baseUrl: String = V3NetworkCore.baseUrl): AccountAPI = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AccountAPI::class.java)
    }
}
