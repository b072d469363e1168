/*
 * Describes each network call as a value: a caller builds one subtype, and V3NetworkCaller.request
 * makes the matching call. Some subtypes also carry values that only the handler uses and the
 * server never receives, since the manager's methods take only the request: forceDownloadConfig,
 * patron and pickupLocation, and the alert flags.
 */
package com.pritetor.capiramobilev3.base.network

import com.pritetor.capiramobilev3.account.data.V3PatronAccount
import com.pritetor.capiramobilev3.base.data.PickupLocations
import com.pritetor.capiramobilev3.model.network.AccountRequest
import com.pritetor.capiramobilev3.model.network.AlertsRequest
import com.pritetor.capiramobilev3.model.network.CatalogRequest
import com.pritetor.capiramobilev3.model.network.ConfigRequest
import com.pritetor.capiramobilev3.model.network.LogRequest

/**
 * One subtype per call V3NetworkCaller.request can make, carrying what the call and its handler need.
 */
sealed class NetworkRequest {
    // Config
    data class ConfigLastUpdated(val request: ConfigRequest, val forceDownloadConfig: Boolean) : NetworkRequest()
    /**
     * Requested through requestConfigString once handleConfigLastUpdated finds a newer date; that
     * date waits in pendingConfigLastUpdated until the string is saved.
     */
    data class ConfigJSONString(val request: ConfigRequest) : NetworkRequest()

    // Account
    data class AccountLogin(val request: AccountRequest) : NetworkRequest()
    data class SilentErrorLogReport(val request: LogRequest) : NetworkRequest()
    data class SilentLogReport(val request: LogRequest) : NetworkRequest()
    /**
     * Several login requests in one subtype; handleSilentRefreshPatronList takes the responses as
     * a single list, and handleFailedSilentRefreshPatronList reports a failure by barcode.
     */
    data class SilentRefreshPatronList(val requests: List<AccountRequest>) : NetworkRequest()
    data class AccountGetSummary(val request: AccountRequest) : NetworkRequest()
    data class AccountGetFinesFees(val request: AccountRequest) : NetworkRequest()
    data class AccountGetCheckouts(val request: AccountRequest) : NetworkRequest()
    data class AccountGetHolds(val request: AccountRequest) : NetworkRequest()
    data class AccountGetReadingHistory(val request: AccountRequest) : NetworkRequest()
    data class AccountSelfCheckout(val request: AccountRequest) : NetworkRequest()
    /**
     * The undated suspend in V3NetworkInterfaceManager passes null for both dates, so Retrofit
     * leaves out the start_date and end_date query parameters.
     */
    data class AccountHoldsSuspendItems(val request: AccountRequest) : NetworkRequest()
    /** [startDate] and [endDate] are yyyy-MM-dd. */
    data class AccountHoldsSuspendItemsWithDate(val request: AccountRequest, val startDate: String, val endDate: String) : NetworkRequest()
    data class AccountHoldsUnSuspendItems(val request: AccountRequest) : NetworkRequest()
    data class AccountHoldsCancelItems(val request: AccountRequest) : NetworkRequest()
    data class AccountHoldsModifyPickupLocation(val request: AccountRequest) : NetworkRequest()
    /**
     * patron and pickupLocation are not sent; they go to the catalog interface's
     * onAccountPlaceHold together with the response.
     */
    data class AccountPlaceHold(val request: AccountRequest, val patron: V3PatronAccount, val pickupLocation: PickupLocations) : NetworkRequest()
    data class AccountCheckoutsRenewItems(val request: AccountRequest) : NetworkRequest()
    data class AccountCheckoutsRenewAllItems(val request: AccountRequest) : NetworkRequest()

    // Alerts
    data class AlertsRegister(val request: AlertsRequest, val isSilentRequest: Boolean, val navigateBackOnSave: Boolean) : NetworkRequest()
    data class AlertsRetrieve(val request: AlertsRequest) : NetworkRequest()

    // Catalog
    data class CatalogSearchISBN(val request: CatalogRequest) : NetworkRequest()
    data class CatalogItemSimilar(val request: CatalogRequest) : NetworkRequest()
    data class CatalogItemRecommendations(val request: CatalogRequest) : NetworkRequest()
    data class CatalogItemDetails(val request: CatalogRequest) : NetworkRequest()
    data class CatalogSearchResults(val request: CatalogRequest) : NetworkRequest()
    /**
     * Its results go to handleCatalogAdditionalSearchResults, a separate handler from
     * CatalogSearchResults, even though V3NetworkInterfaceManager offers only one search call.
     */
    data class CatalogAdditionalSearchResults(val request: CatalogRequest) : NetworkRequest()
    /**
     * Objects rather than data classes because they carry nothing: the manager builds the app and
     * library codes from ConfigStateHolder at the moment of the call.
     */
    object CatalogAllCarouselItems : NetworkRequest()
    object CatalogHomeCarouselItems : NetworkRequest()
}
