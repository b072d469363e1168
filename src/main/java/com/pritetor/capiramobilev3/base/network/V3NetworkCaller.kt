package com.pritetor.capiramobilev3.base.network

import android.util.Log

import com.pritetor.capiramobilev3.account.data.V3AccountRequestResponse
import com.pritetor.capiramobilev3.catalog.network.V3NetworkCatalogResponseManagerInterface

import kotlinx.coroutines.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The purpose of this class is to switch over the different network calls and run them using coroutines.
 * It is passed in the networkRequest associated with the API call to make. It will also be passed the
 * interface that should be contacted based off the network call.
 */
@Singleton
class V3NetworkCaller @Inject constructor(
    private val v3NetworkInterfaceManager: V3NetworkInterfaceManager,
    private val v3NetworkResponseManager: V3NetworkResponseManager
) {

    /**
     * Zero means no recent failure. Any failed request sets this, config calls included, and it
     * gates every non-config request made through this singleton.
     */
    private var failedCallTimestamp: Long = 0

    /**
     * This is used to prevent calling a network request when a previous network request failed within 3 seconds.
     */
    private fun shouldRequest(): Boolean {
        // If we have a failed call to prevent look at the current time now and the time in milliseconds.
        // If we are above 3 seconds then we can allow the request to be made. Otherwise we should not make the request again.
        if (failedCallTimestamp != 0L) {
            // The comparison is strict, so a request exactly 3000 ms after a failure is still
            // blocked. For example, after a failure at 10000 ms, a call at 12500 ms (2500 elapsed)
            // is refused, and a call at 13001 ms is allowed and clears the timestamp.
            if (System.currentTimeMillis() - failedCallTimestamp > 3000L) {
                // Time greater than 3 seconds, so reset current failed call and return to network call.
                failedCallTimestamp = 0
            } else {
                // Less than 3 seconds, so do not allow any more network calls using this method
                v3NetworkResponseManager.handleRepeatFailedNetworkCall()
                // A refused call leaves the timestamp as it is, so repeated attempts do not extend
                // the 3 second window.
                return false
            }
        }
        return true
    }

    /**
     * The interface to which the responses should be sent.
     */
    fun setV3NetworkCallerInterface(networkInterface: V3NetworkResponseManagerInterface) {
        v3NetworkResponseManager.setInterface(networkInterface)
    }

    /**
     * The catalog interface to which the responses should be sent.
     */
    fun setV3NetworkCatalogCallerInterface(networkInterface: V3NetworkCatalogResponseManagerInterface) {
        v3NetworkResponseManager.setCatalogInterface(networkInterface)
    }

    /**
     * This is the main method for handling all calls to the network. It will perform the network call and then
     * process the returned value for the call, so the network call itself can be simplified to a one line call.
     */
    suspend fun request(networkRequest: NetworkRequest, isAdditional: Boolean = false, isConfigRequest: Boolean = false) {
        // Config requests skip the gate, so they run even right after a failure. If one fails, it
        // still sets the timestamp and blocks other requests for the next 3 seconds.
        if ((!isConfigRequest && !shouldRequest())) {
            return
        }

        // Any exception, whether from the interface call or from its response handler, lands in
        // the failure catch below; a cancelled caller's is passed on, as it is no network failure.
        // Only the type of request that completed is logged after the switch.
        try {
            when(networkRequest) {
                // Config
                is NetworkRequest.ConfigLastUpdated ->
                    v3NetworkResponseManager.handleConfigLastUpdated(v3NetworkInterfaceManager.getV3ConfigLastUpdated(networkRequest.request), networkRequest.forceDownloadConfig)

                is NetworkRequest.ConfigJSONString ->
                    v3NetworkResponseManager.handleConfigString(v3NetworkInterfaceManager.getV3ConfigString(networkRequest.request))

                // Account
                is NetworkRequest.AccountLogin ->
                    // The password is passed on together with the login response.
                    v3NetworkResponseManager.handleAccountLogin(v3NetworkInterfaceManager.requestV3AccountLogin(networkRequest.request),networkRequest.request.parameters.password)

                is NetworkRequest.SilentErrorLogReport ->
                    v3NetworkInterfaceManager.requestV3ErrorLogEntry(networkRequest.request)

                is NetworkRequest.SilentLogReport ->
                    v3NetworkInterfaceManager.requestV3LogEntry(networkRequest.request)

                is NetworkRequest.SilentRefreshPatronList -> {
                    // This list collects every login response, failed ones included, so the
                    // handler gets one entry per request in request order. An empty request list
                    // still calls the handler with an empty list.
                    val responseArray: ArrayList<V3AccountRequestResponse> = ArrayList()

                    // Logins run one after another. An exception on any of them skips the rest and
                    // the final handler, and the catch below reports a general failure instead.
                    networkRequest.requests.forEach { request ->
                        val response = v3NetworkInterfaceManager.requestV3AccountLogin(request)

                        response.responseData?.let {
                            // A login with success 0 is reported by barcode, but its response is
                            // still added below. A missing responseData triggers no failure
                            // callback.
                            if (it.success == 0) {
                                v3NetworkResponseManager.handleFailedSilentRefreshPatronList(request.parameters.barcode)
                            }
                        }

                        // The request password is copied onto the returned patron whether or not
                        // the login succeeded. Nothing is set when responseData or patron is null.
                        response.responseData?.patron?.password = request.parameters.password
                        responseArray.add(response)
                    }
                    v3NetworkResponseManager.handleSilentRefreshPatronList(responseArray)
                }
                is NetworkRequest.AccountGetSummary ->
                    v3NetworkResponseManager.handleAccountGetSummary(v3NetworkInterfaceManager.getV3AccountSummary(networkRequest.request))

                is NetworkRequest.AccountGetFinesFees ->
                    v3NetworkResponseManager.handleAccountGetFinesFees(v3NetworkInterfaceManager.getV3FinesFees(networkRequest.request),isAdditional)

                is NetworkRequest.AccountGetCheckouts ->
                    v3NetworkResponseManager.handleAccountGetCheckouts(v3NetworkInterfaceManager.getV3MyCheckouts(networkRequest.request),isAdditional)

                is NetworkRequest.AccountGetHolds ->
                    v3NetworkResponseManager.handleAccountGetHolds(v3NetworkInterfaceManager.getV3MyHolds(networkRequest.request),isAdditional)

                is NetworkRequest.AccountGetReadingHistory ->
                    v3NetworkResponseManager.handleAccountGetReadingHistory(v3NetworkInterfaceManager.getV3ReadingHistory(networkRequest.request),isAdditional)

                is NetworkRequest.AccountSelfCheckout ->
                    v3NetworkResponseManager.handleAccountSelfCheckout(v3NetworkInterfaceManager.requestSelfCheckout(networkRequest.request))

                is NetworkRequest.AccountHoldsSuspendItems ->
                    v3NetworkResponseManager.handleAccountHoldsSuspendItems(v3NetworkInterfaceManager.requestV3MyHoldsSuspendItems(networkRequest.request))

                is NetworkRequest.AccountHoldsSuspendItemsWithDate ->
                    v3NetworkResponseManager.handleAccountHoldsSuspendItems(v3NetworkInterfaceManager.requestV3MyHoldsSuspendItemsWithDate(networkRequest.request, networkRequest.startDate, networkRequest.endDate))


                is NetworkRequest.AccountHoldsUnSuspendItems ->
                    v3NetworkResponseManager.handleAccountHoldsUnSuspendItems(v3NetworkInterfaceManager.requestV3MyHoldsUnSuspendItems(networkRequest.request))

                is NetworkRequest.AccountHoldsCancelItems ->
                    v3NetworkResponseManager.handleAccountHoldsCancelItems(v3NetworkInterfaceManager.requestV3MyHoldsCancelItems(networkRequest.request))

                is NetworkRequest.AccountHoldsModifyPickupLocation ->
                    v3NetworkResponseManager.handleAccountHoldsModifyPickupLocation(v3NetworkInterfaceManager.requestV3MyHoldsModifyPickupLocation(networkRequest.request))

                is NetworkRequest.AccountPlaceHold ->
                    v3NetworkResponseManager.handleAccountPlaceHold(v3NetworkInterfaceManager.requestV3MyAccountPlaceHold(networkRequest.request),networkRequest.patron,networkRequest.pickupLocation)

                is NetworkRequest.AccountCheckoutsRenewItems ->
                    v3NetworkResponseManager.handleAccountCheckoutsRenewItems(v3NetworkInterfaceManager.requestV3MyCheckoutsRenewItems(networkRequest.request))

                is NetworkRequest.AccountCheckoutsRenewAllItems ->
                    v3NetworkResponseManager.handleAccountCheckoutsRenewAllItems(v3NetworkInterfaceManager.requestV3MyCheckoutsRenewAllItems(networkRequest.request))

                is NetworkRequest.AlertsRegister ->
                    v3NetworkResponseManager.handleAlertsRegister(v3NetworkInterfaceManager.requestV3AlertsRegister(networkRequest.request),networkRequest.isSilentRequest,networkRequest.navigateBackOnSave)

                is NetworkRequest.AlertsRetrieve ->
                    v3NetworkResponseManager.handleAlertsRetrieve(v3NetworkInterfaceManager.requestV3AlertsRetrieve(networkRequest.request))

                // Catalog
                is NetworkRequest.CatalogSearchISBN ->
                    v3NetworkResponseManager.handleCatalogSearchISBN(v3NetworkInterfaceManager.requestV3CatalogSearchISBN(networkRequest.request))

                is NetworkRequest.CatalogAllCarouselItems ->
                    v3NetworkResponseManager.handleAllCarouselItems(v3NetworkInterfaceManager.getV3AllCarouselItems())

                is NetworkRequest.CatalogHomeCarouselItems ->
                    v3NetworkResponseManager.handleHomeCarouselItems(v3NetworkInterfaceManager.getV3HomeCarouselItems())

                is NetworkRequest.CatalogItemSimilar ->
                    v3NetworkResponseManager.handleCatalogItemSimilar(v3NetworkInterfaceManager.getV3CatalogItemSimilar(networkRequest.request))

                is NetworkRequest.CatalogItemRecommendations ->
                    v3NetworkResponseManager.handleCatalogItemRecommendations(v3NetworkInterfaceManager.getV3CatalogItemRecommendations(networkRequest.request))

                is NetworkRequest.CatalogItemDetails ->
                    v3NetworkResponseManager.handleCatalogItemDetails(v3NetworkInterfaceManager.getV3CatalogItemDetails(networkRequest.request))

                is NetworkRequest.CatalogSearchResults ->
                    v3NetworkResponseManager.handleCatalogSearchResults(v3NetworkInterfaceManager.getV3SearchResults(networkRequest.request))

                is NetworkRequest.CatalogAdditionalSearchResults ->
                    v3NetworkResponseManager.handleCatalogAdditionalSearchResults(v3NetworkInterfaceManager.getV3SearchResults(networkRequest.request))
            }

            // Only the request type is logged, as requests may carry credentials.
            Log.i("performNetworkRequest", "Request = ${networkRequest.javaClass.simpleName}")
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            // The timestamp is recorded before the failure is handed on, so any request started
            // from a failure handler is already subject to the 3 second block.
            failedCallTimestamp = System.currentTimeMillis()
            if (isConfigRequest) {
                // Config failures go to their own handler and are not logged here. Other failures
                // go to the general handler and are also logged.
                v3NetworkResponseManager.handleFailedConfigCall(exception)
            } else {
                v3NetworkResponseManager.handleFailedNetworkCall(exception)
                Log.e("performNetworkRequest", "Network call failed: $exception")
            }
        }
    }
}
