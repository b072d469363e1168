/*
 * Wraps the Retrofit endpoints in one injectable singleton, so callers never build the Retrofit
 * interface themselves. Each method forwards its argument to the matching V3NetworkInterface call
 * and returns the parsed result, or lets the call's exception propagate to the caller. The
 * carousel and mobile card calls take no argument and build their ConfigRequest from
 * ConfigStateHolder's current codes.
 */
package com.pritetor.capiramobilev3.base.network

import com.pritetor.capiramobilev3.base.config.ConfigStateHolder
import com.pritetor.capiramobilev3.model.network.AccountRequest
import com.pritetor.capiramobilev3.model.network.AlertsRequest
import com.pritetor.capiramobilev3.model.network.CatalogRequest
import com.pritetor.capiramobilev3.model.network.ConfigRequest
import com.pritetor.capiramobilev3.model.network.EventRequest
import com.pritetor.capiramobilev3.model.network.LogRequest
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Makes each V3 call through the Retrofit interface V3NetworkCore builds and returns its parsed answer.
 */
@Singleton
class V3NetworkInterfaceManager @Inject constructor(
    private val v3NetworkCore: V3NetworkCore,
    private val configStateHolder: ConfigStateHolder
) {
    /**
     * A getter, not a stored value: every call asks V3NetworkCore for the interface again.
     */
    private val api: V3NetworkInterface
        get() = v3NetworkCore.getRetrofitInterface(null, false)

    /**
     * Also a getter, so a change of appcode or libcode in ConfigStateHolder reaches the next call
     * without rebuilding this singleton.
     */
    private val libraryRequest
        get() = ConfigRequest(configStateHolder.appcode, configStateHolder.libcode)

    // Config
    suspend fun getV3ConfigLastUpdated(request: ConfigRequest) = api.getConfigLastUpdated(request)

    /**
     * use closes the body once it has been read, which releases the underlying connection;
     * string() reads the whole body into memory.
     */
    suspend fun getV3ConfigString(request: ConfigRequest): String = api.getConfigString(request).use { it.string() }

    // Logs
    suspend fun requestV3ErrorLogEntry(request: LogRequest) = api.postErrorLogEntry(request)

    suspend fun requestV3LogEntry(request: LogRequest) = api.postLogEntry(request)

    // Account
    suspend fun requestV3AccountLogin(request: AccountRequest) = api.accountLogin(request)

    /**
     * The account lookups return the server's shape as it is; no mapping is done here.
     */
    suspend fun getV3AccountSummary(request: AccountRequest) = api.accountSummary(request)

    suspend fun getV3FinesFees(request: AccountRequest) = api.accountFinesFees(request)

    suspend fun getV3MyCheckouts(request: AccountRequest) = api.accountCheckouts(request)

    suspend fun getV3MyHolds(request: AccountRequest) = api.accountHolds(request)

    suspend fun getV3ReadingHistory(request: AccountRequest) = api.accountReadingHistory(request)

    suspend fun requestSelfCheckout(request: AccountRequest) = api.accountSelfCheckout(request)

    /**
     * The undated and dated suspends share one endpoint; passing null for both dates makes
     * Retrofit drop the query parameters, so the server gets no range.
     */
    suspend fun requestV3MyHoldsSuspendItems(request: AccountRequest) = api.accountHoldsSuspend(request, null, null)

    suspend fun requestV3MyHoldsSuspendItemsWithDate(request: AccountRequest, startDate: String, endDate: String) =
        api.accountHoldsSuspend(request, startDate, endDate)

    suspend fun requestV3MyHoldsUnSuspendItems(request: AccountRequest) = api.accountHoldsUnSuspend(request)

    suspend fun requestV3MyHoldsCancelItems(request: AccountRequest) = api.accountHoldsCancel(request)

    suspend fun requestV3MyHoldsModifyPickupLocation(request: AccountRequest) = api.accountHoldsModifyPickupLocation(request)

    suspend fun requestV3MyAccountPlaceHold(request: AccountRequest) = api.accountPlaceHold(request)

    suspend fun requestV3MyCheckoutsRenewItems(request: AccountRequest) = api.accountCheckoutsRenew(request)

    suspend fun requestV3MyCheckoutsRenewAllItems(request: AccountRequest) = api.accountCheckoutsRenewAll(request)

    // Alerts
    suspend fun requestV3AlertsRegister(request: AlertsRequest) = api.alertsRegister(request)

    suspend fun requestV3AlertsRetrieve(request: AlertsRequest) = api.alertsRetrieve(request)

    // Catalog
    suspend fun requestV3CatalogSearchISBN(request: CatalogRequest) = api.catalogSearchISBN(request)

    /**
     * No parameter: the request is built from libraryRequest when the call is made.
     */
    suspend fun getV3AllCarouselItems() = api.allCarouselItems(libraryRequest)

    suspend fun getV3HomeCarouselItems() = api.homeCarouselItems(libraryRequest)

    suspend fun getV3CatalogItemSimilar(request: CatalogRequest) = api.catalogItemSimilar(request)

    suspend fun getV3CatalogItemRecommendations(request: CatalogRequest) = api.catalogItemRecommendations(request)

    suspend fun getV3CatalogItemDetails(request: CatalogRequest) = api.catalogItemDetails(request)

    suspend fun getV3SearchResults(request: CatalogRequest) = api.catalogSearch(request)

    // Events and mobile card
    suspend fun getV3EventSearchResults(request: EventRequest) = api.eventSearch(request)

    /** The library's mobile card sign-up form, or null when the server sends none. */
    suspend fun getV3MobileCardForm() = api.mobileCardForm(libraryRequest).responseData
}
