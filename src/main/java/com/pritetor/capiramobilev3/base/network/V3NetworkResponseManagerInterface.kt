/*
 * Implemented by whatever setInterface registers with V3NetworkResponseManager. It is the only
 * listener for these results, and each call comes from withContext on Dispatchers.Main.immediate
 * or from a launch on that dispatcher.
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
import com.pritetor.capiramobilev3.base.data.V3ListResponse

/**
 * Receives the parsed results of the non-catalog network calls. Every method is called on the main thread.
 */
interface V3NetworkResponseManagerInterface {
    /** The server has a newer config than the stored one: request NetworkRequest.ConfigJSONString. */
    fun requestConfigString()

    /** The stored config was replaced by a newer download and should be reloaded. */
    fun onConfigUpdated()

    /** A call failed; [messageRes] is the string resource to show in the error dialog. */
    fun onNetworkFailure(messageRes: Int)

    /**
     * password is forwarded from handleAccountLogin as given and may be null.
     */
    fun onAccountLogin(response: V3AccountRequestResponse, password: String?)

    /** The silent re-login of the account with this [barcode] was refused. */
    fun onSilentRefreshFailed(barcode: String)

    /**
     * Receives all responses of a silent refresh at once, in one list.
     */
    fun onSilentRefreshPatronList(responses: List<V3AccountRequestResponse>)

    /**
     * The summary arrives without a list wrapper and without an isAdditional flag.
     */
    fun onAccountGetSummary(response: V3AccountSummaryJSON)

    /**
     * The four list callbacks receive isAdditional exactly as the caller passed it to the response
     * manager.
     */
    fun onAccountGetFinesFees(response: V3ListResponse<V3FinesFeesResult>, isAdditional: Boolean)

    fun onAccountGetCheckouts(response: V3ListResponse<V3MyCheckoutsResult>, isAdditional: Boolean)

    fun onAccountGetHolds(response: V3ListResponse<V3MyHoldsResult>, isAdditional: Boolean)

    fun onAccountGetReadingHistory(response: V3ListResponse<V3ReadingHistoryResult>, isAdditional: Boolean)

    fun onAccountSelfCheckout(response: V3AccountRequestResponse)

    /** Suspend, with or without dates. */
    fun onAccountHoldsSuspendItems(response: V3AccountRequestResponse)

    fun onAccountHoldsUnSuspendItems(response: V3AccountRequestResponse)

    fun onAccountHoldsCancelItems(response: V3AccountRequestResponse)

    fun onAccountHoldsModifyPickupLocation(response: V3AccountRequestResponse)

    fun onAccountCheckoutsRenewItems(response: V3AccountRequestResponse)

    fun onAccountCheckoutsRenewAllItems(response: V3AccountRequestResponse)

    /**
     * isSilentRequest and navigateBackOnSave come from NetworkRequest.AlertsRegister and reach the
     * listener unchanged.
     */
    fun onAlertsRegister(response: V3AlertsRegisterResponse, isSilentRequest: Boolean, navigateBackOnSave: Boolean)

    fun onAlertsRetrieve(response: V3AlertsRetrieveResponse)
}
