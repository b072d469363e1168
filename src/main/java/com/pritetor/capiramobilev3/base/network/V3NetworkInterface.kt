/*
 * Declares the V3 server's endpoints for Retrofit, which generates the implementation.
 * V3NetworkInterfaceManager calls these methods, and V3NetworkResponseManager receives what they
 * return. Each method is a suspend POST: Retrofit serializes the request object into the body and
 * parses the answer into the return type, so a caller gets either the parsed value or an
 * exception. Paths are relative and resolve against the base URL of the Retrofit instance that
 * creates the implementation.
 */
package com.pritetor.capiramobilev3.base.network

import com.pritetor.capiramobilev3.account.data.V3AccountRequestResponse
import com.pritetor.capiramobilev3.account.data.V3AccountSummaryJSON
import com.pritetor.capiramobilev3.account.data.V3FinesFeesResult
import com.pritetor.capiramobilev3.account.data.V3MyCheckoutsResult
import com.pritetor.capiramobilev3.account.data.V3MyHoldsResult
import com.pritetor.capiramobilev3.account.data.V3ReadingHistoryResult
import com.pritetor.capiramobilev3.alerts.data.V3AlertsRegisterResponse
import com.pritetor.capiramobilev3.alerts.data.V3AlertsRetrieveResponse
import com.pritetor.capiramobilev3.base.data.ConfigLastUpdated
import com.pritetor.capiramobilev3.base.data.V3ListResponse
import com.pritetor.capiramobilev3.base.data.V3Response
import com.pritetor.capiramobilev3.catalog.data.V3CatalogItemDetailsResult
import com.pritetor.capiramobilev3.catalog.data.V3CatalogItemRecommendationsResult
import com.pritetor.capiramobilev3.catalog.data.V3CatalogItemSimilarResult
import com.pritetor.capiramobilev3.catalog.data.V3CatalogSearchResult
import com.pritetor.capiramobilev3.custom.data.MobileCardFormResponse
import com.pritetor.capiramobilev3.custom.data.V3CarouselItemsJSON
import com.pritetor.capiramobilev3.events.data.V3EventSearchResult
import com.pritetor.capiramobilev3.model.network.AccountRequest
import com.pritetor.capiramobilev3.model.network.AlertsRequest
import com.pritetor.capiramobilev3.model.network.CatalogRequest
import com.pritetor.capiramobilev3.model.network.ConfigRequest
import com.pritetor.capiramobilev3.model.network.EventRequest
import com.pritetor.capiramobilev3.model.network.LogRequest
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The V3 server's endpoints. Every call posts its request as JSON.
 */
interface V3NetworkInterface {
    // Config
    @POST("v3/config/last-updated")
    suspend fun getConfigLastUpdated(@Body request: ConfigRequest): V3Response<ConfigLastUpdated>

    /** The library's full config JSON, unparsed. */
    @POST("v3/config")
    suspend fun getConfigString(@Body request: ConfigRequest): ResponseBody

    // Logs
    @POST("v3/log/error")
    suspend fun postErrorLogEntry(@Body request: LogRequest)

    /**
     * The log posts return nothing, so the caller learns only whether the post succeeded or threw.
     */
    @POST("v3/log/entry")
    suspend fun postLogEntry(@Body request: LogRequest)

    // Account
    @POST("v3/account/login")
    suspend fun accountLogin(@Body request: AccountRequest): V3AccountRequestResponse

    /**
     * Unlike the list endpoints, the summary comes back as its own JSON type rather than inside
     * V3ListResponse or V3Response.
     */
    @POST("v3/account/summary")
    suspend fun accountSummary(@Body request: AccountRequest): V3AccountSummaryJSON

    /**
     * The fines, checkouts, holds and reading-history endpoints wrap their rows in V3ListResponse;
     * the handlers for these results also take an isAdditional flag.
     */
    @POST("v3/account/fines")
    suspend fun accountFinesFees(@Body request: AccountRequest): V3ListResponse<V3FinesFeesResult>

    @POST("v3/account/checkouts")
    suspend fun accountCheckouts(@Body request: AccountRequest): V3ListResponse<V3MyCheckoutsResult>

    @POST("v3/account/holds")
    suspend fun accountHolds(@Body request: AccountRequest): V3ListResponse<V3MyHoldsResult>

    @POST("v3/account/reading-history")
    suspend fun accountReadingHistory(@Body request: AccountRequest): V3ListResponse<V3ReadingHistoryResult>

    /**
     * From here on, every account action returns the same V3AccountRequestResponse shape, and the
     * response manager forwards it to one handler per action.
     */
    @POST("v3/account/self-checkout")
    suspend fun accountSelfCheckout(@Body request: AccountRequest): V3AccountRequestResponse

    /** Without dates the holds stay suspended until unsuspended; dates are yyyy-MM-dd. */
    @POST("v3/account/holds/suspend")
    suspend fun accountHoldsSuspend(
        @Body request: AccountRequest,
        @Query("start_date") startDate: String?,
        @Query("end_date") endDate: String?
    ): V3AccountRequestResponse

    @POST("v3/account/holds/unsuspend")
    suspend fun accountHoldsUnSuspend(@Body request: AccountRequest): V3AccountRequestResponse

    @POST("v3/account/holds/cancel")
    suspend fun accountHoldsCancel(@Body request: AccountRequest): V3AccountRequestResponse

    @POST("v3/account/holds/pickup-location")
    suspend fun accountHoldsModifyPickupLocation(@Body request: AccountRequest): V3AccountRequestResponse

    /**
     * Only the request goes to the server; the patron and pickup location held by
     * NetworkRequest.AccountPlaceHold stay on the device for the catalog handler.
     */
    @POST("v3/account/holds/place")
    suspend fun accountPlaceHold(@Body request: AccountRequest): V3AccountRequestResponse

    @POST("v3/account/checkouts/renew")
    suspend fun accountCheckoutsRenew(@Body request: AccountRequest): V3AccountRequestResponse

    @POST("v3/account/checkouts/renew-all")
    suspend fun accountCheckoutsRenewAll(@Body request: AccountRequest): V3AccountRequestResponse

    // Alerts
    @POST("v3/alerts/register")
    suspend fun alertsRegister(@Body request: AlertsRequest): V3AlertsRegisterResponse

    @POST("v3/alerts/retrieve")
    suspend fun alertsRetrieve(@Body request: AlertsRequest): V3AlertsRetrieveResponse

    // Catalog
    @POST("v3/catalog/search")
    suspend fun catalogSearch(@Body request: CatalogRequest): V3ListResponse<V3CatalogSearchResult>

    /**
     * Returns the same V3CatalogSearchResult rows as catalogSearch.
     */
    @POST("v3/catalog/isbn")
    suspend fun catalogSearchISBN(@Body request: CatalogRequest): V3ListResponse<V3CatalogSearchResult>

    @POST("v3/catalog/details")
    suspend fun catalogItemDetails(@Body request: CatalogRequest): V3Response<V3CatalogItemDetailsResult>

    /**
     * Details and similar items come as a single object inside V3Response, while recommendations
     * come as a V3ListResponse list.
     */
    @POST("v3/catalog/similar")
    suspend fun catalogItemSimilar(@Body request: CatalogRequest): V3Response<V3CatalogItemSimilarResult>

    @POST("v3/catalog/reviews")
    suspend fun catalogItemRecommendations(@Body request: CatalogRequest): V3ListResponse<V3CatalogItemRecommendationsResult>

    /**
     * The carousel endpoints, like mobileCardForm, take a ConfigRequest rather than a
     * CatalogRequest; V3NetworkInterfaceManager fills it from ConfigStateHolder instead of taking
     * one from its caller.
     */
    @POST("v3/catalog/carousels/home")
    suspend fun homeCarouselItems(@Body request: ConfigRequest): V3Response<List<V3CarouselItemsJSON>>

    @POST("v3/catalog/carousels/all")
    suspend fun allCarouselItems(@Body request: ConfigRequest): V3Response<List<V3CarouselItemsJSON>>

    // Events and mobile card
    @POST("v3/events/search")
    suspend fun eventSearch(@Body request: EventRequest): V3ListResponse<V3EventSearchResult>

    /**
     * The answer is wrapped in V3Response, and the manager returns only its responseData.
     */
    @POST("v3/mobile-card-form")
    suspend fun mobileCardForm(@Body request: ConfigRequest): V3Response<MobileCardFormResponse>
}
