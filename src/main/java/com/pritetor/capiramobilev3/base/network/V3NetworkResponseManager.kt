/*
 * Sits between the network caller and the view models: each handle method receives a parsed result
 * or a failure, switches to the main thread and calls the matching method on the registered
 * listener. Account, alert, config and failure results go to the V3NetworkResponseManagerInterface
 * set by setInterface; catalog results and placed holds go to the interface set by
 * setCatalogInterface. Config download has two steps that must run in order:
 * handleConfigLastUpdated decides whether to fetch and remembers the server date, and
 * handleConfigString then saves the file and only afterwards stores that date.
 */
package com.pritetor.capiramobilev3.base.network

import android.util.Log
import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.account.data.V3AccountRequestResponse
import com.pritetor.capiramobilev3.account.data.V3AccountSummaryJSON
import com.pritetor.capiramobilev3.account.data.V3FinesFeesResult
import com.pritetor.capiramobilev3.account.data.V3MyCheckoutsResult
import com.pritetor.capiramobilev3.account.data.V3MyHoldsResult
import com.pritetor.capiramobilev3.account.data.V3PatronAccount
import com.pritetor.capiramobilev3.account.data.V3ReadingHistoryResult
import com.pritetor.capiramobilev3.alerts.data.V3AlertsRegisterResponse
import com.pritetor.capiramobilev3.alerts.data.V3AlertsRetrieveResponse
import com.pritetor.capiramobilev3.base.config.ConfigStateHolder
import com.pritetor.capiramobilev3.base.data.ConfigLastUpdated
import com.pritetor.capiramobilev3.base.data.ContextFunctions
import com.pritetor.capiramobilev3.base.data.PickupLocations
import com.pritetor.capiramobilev3.base.data.SharedPreferenceFunctions
import com.pritetor.capiramobilev3.base.data.V3ListResponse
import com.pritetor.capiramobilev3.base.data.V3Response
import com.pritetor.capiramobilev3.base.data.isJSONValid
import com.pritetor.capiramobilev3.catalog.data.V3CatalogItemDetailsResult
import com.pritetor.capiramobilev3.catalog.data.V3CatalogItemRecommendationsResult
import com.pritetor.capiramobilev3.catalog.data.V3CatalogItemSimilarResult
import com.pritetor.capiramobilev3.catalog.data.V3CatalogSearchResult
import com.pritetor.capiramobilev3.catalog.network.V3NetworkCatalogResponseManagerInterface
import com.pritetor.capiramobilev3.custom.data.V3CarouselItemsJSON
import java.time.Instant
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Passes each parsed network result to the view model interface that wants it, on the main thread.
 * The config handlers also keep the stored config current.
 */
@Singleton
class V3NetworkResponseManager @Inject constructor(
    private val contextFunctions: ContextFunctions,
    private val sharedPreferenceFunctions: SharedPreferenceFunctions,
    private val configStateHolder: ConfigStateHolder
) {
    /**
     * Null until setInterface runs; while it is null, every handler that goes through main does
     * nothing, so results that arrive before registration are dropped. A later setInterface
     * replaces the earlier listener.
     */
    private var responseInterface: V3NetworkResponseManagerInterface? = null
    /**
     * The same rule holds for catalog results: without setCatalogInterface they are discarded.
     */
    private var catalogInterface: V3NetworkCatalogResponseManagerInterface? = null

    /** The server's date of the config being downloaded, stored once the download is saved. */
    private var pendingConfigLastUpdated: String? = null

    fun setInterface(networkInterface: V3NetworkResponseManagerInterface) {
        responseInterface = networkInterface
    }

    fun setCatalogInterface(networkInterface: V3NetworkCatalogResponseManagerInterface) {
        catalogInterface = networkInterface
    }

    /**
     * Main.immediate runs the block without a new dispatch when already on the main thread, and
     * the suspended caller resumes only after the listener returns.
     */
    private suspend fun main(block: V3NetworkResponseManagerInterface.() -> Unit) {
        withContext(Dispatchers.Main.immediate) { responseInterface?.block() }
    }

    private suspend fun catalog(block: V3NetworkCatalogResponseManagerInterface.() -> Unit) {
        withContext(Dispatchers.Main.immediate) { catalogInterface?.block() }
    }

    // Config

    /**
     * Asks for the config string when forced or when the server's date is later than the stored one.
     */
    suspend fun handleConfigLastUpdated(response: V3Response<ConfigLastUpdated>, forceDownloadConfig: Boolean) {
        // Null when the response carries no data, which makes isNewer false, so in that case only
        // a forced download goes ahead.
        val serverDate = response.responseData?.lastUpdated
        if (forceDownloadConfig || isNewer(serverDate, sharedPreferenceFunctions.configLastUpdated)) {
            // Kept before the string is requested so handleConfigString can store it; with a
            // forced download and no server date this is null, and the stored date is left as it
            // was.
            pendingConfigLastUpdated = serverDate
            main { requestConfigString() }
        }
    }

    /**
     * Saves the downloaded config for [ContextFunctions.getV3Config] and tells the view model to reload it.
     */
    suspend fun handleConfigString(config: String) {
        // Invalid JSON fails the config call rather than being skipped silently by createJsonFile.
        check(config.isJSONValid()) { "Invalid config JSON" }
        // The file is written before the date is stored, so if createJsonFile throws, the old date
        // remains and the next date check asks for the config again.
        contextFunctions.createJsonFile(config)
        pendingConfigLastUpdated?.let { sharedPreferenceFunctions.configLastUpdated = it }
        // Cleared so a config string fetched later without a fresh date check does not store this
        // date again.
        pendingConfigLastUpdated = null
        Log.i("handleConfigString", "Config saved for ${configStateHolder.appcode}-${configStateHolder.libcode}")
        // The listener is told last, after the file and the date are saved, so a reload reads the
        // new config.
        main { onConfigUpdated() }
    }

    /**
     * When both dates parse, a server instant one second later than the stored one gives true, and
     * an equal instant gives false. When either fails to parse, Instant.parse throws and the
     * fallback treats any difference in the text as newer, so an unparseable server value that
     * differs from the stored one still starts a download.
     */
    private fun isNewer(serverDate: String?, storedDate: String): Boolean {
        if (serverDate.isNullOrBlank()) return false
        // A stored date that does not parse (none stored yet) counts as older.
        return runCatching { Instant.parse(serverDate).isAfter(Instant.parse(storedDate)) }
            .getOrElse { serverDate != storedDate }
    }

    // Failures: the view model ends the loading indicator and shows the error dialog.

    /** Called from a plain function, so the dialog is shown from a coroutine on the main thread. */
    fun handleRepeatFailedNetworkCall() {
        // A fresh scope on the main dispatcher lets a non-suspending caller reach the listener;
        // when the call is already on the main thread, immediate runs onNetworkFailure before
        // launch returns.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            responseInterface?.onNetworkFailure(R.string.something_went_wrong_please_try_again_later)
        }
    }

    /** V3NetworkCaller logs only the failures of other calls, so a config failure is logged here. */
    suspend fun handleFailedConfigCall(exception: Exception) {
        Log.e("handleFailedConfigCall", "Config call failed: $exception")
        handleFailedNetworkCall(exception)
    }

    /**
     * The dialog text is always the same string resource.
     */
    suspend fun handleFailedNetworkCall(exception: Exception) =
        main { onNetworkFailure(R.string.something_went_wrong_please_try_again_later) }

    /**
     * Goes to onSilentRefreshFailed instead of onNetworkFailure, so no error dialog is raised here
     * for a refused silent login.
     */
    suspend fun handleFailedSilentRefreshPatronList(barcode: String) = main { onSilentRefreshFailed(barcode) }

    // Account

    suspend fun handleAccountLogin(response: V3AccountRequestResponse, password: String?) =
        main { onAccountLogin(response, password) }

    /**
     * The responses are forwarded as one list in a single main-thread call.
     */
    suspend fun handleSilentRefreshPatronList(responses: List<V3AccountRequestResponse>) =
        main { onSilentRefreshPatronList(responses) }

    suspend fun handleAccountGetSummary(response: V3AccountSummaryJSON) = main { onAccountGetSummary(response) }

    /**
     * In these four list handlers, isAdditional is passed through untouched, and the listener
     * decides what a further page means.
     */
    suspend fun handleAccountGetFinesFees(response: V3ListResponse<V3FinesFeesResult>, isAdditional: Boolean) =
        main { onAccountGetFinesFees(response, isAdditional) }

    suspend fun handleAccountGetCheckouts(response: V3ListResponse<V3MyCheckoutsResult>, isAdditional: Boolean) =
        main { onAccountGetCheckouts(response, isAdditional) }

    suspend fun handleAccountGetHolds(response: V3ListResponse<V3MyHoldsResult>, isAdditional: Boolean) =
        main { onAccountGetHolds(response, isAdditional) }

    suspend fun handleAccountGetReadingHistory(response: V3ListResponse<V3ReadingHistoryResult>, isAdditional: Boolean) =
        main { onAccountGetReadingHistory(response, isAdditional) }

    suspend fun handleAccountSelfCheckout(response: V3AccountRequestResponse) = main { onAccountSelfCheckout(response) }

    /**
     * Both the dated and the undated suspend requests end here, in one listener method.
     */
    suspend fun handleAccountHoldsSuspendItems(response: V3AccountRequestResponse) =
        main { onAccountHoldsSuspendItems(response) }

    suspend fun handleAccountHoldsUnSuspendItems(response: V3AccountRequestResponse) =
        main { onAccountHoldsUnSuspendItems(response) }

    suspend fun handleAccountHoldsCancelItems(response: V3AccountRequestResponse) =
        main { onAccountHoldsCancelItems(response) }

    suspend fun handleAccountHoldsModifyPickupLocation(response: V3AccountRequestResponse) =
        main { onAccountHoldsModifyPickupLocation(response) }

    suspend fun handleAccountCheckoutsRenewItems(response: V3AccountRequestResponse) =
        main { onAccountCheckoutsRenewItems(response) }

    suspend fun handleAccountCheckoutsRenewAllItems(response: V3AccountRequestResponse) =
        main { onAccountCheckoutsRenewAllItems(response) }

    /** A placed hold goes to the catalog, where the request was made. */
    suspend fun handleAccountPlaceHold(response: V3AccountRequestResponse, patron: V3PatronAccount, pickupLocation: PickupLocations) =
        catalog { onAccountPlaceHold(response, patron, pickupLocation) }

    // Alerts

    suspend fun handleAlertsRegister(response: V3AlertsRegisterResponse, isSilentRequest: Boolean, navigateBackOnSave: Boolean) =
        main { onAlertsRegister(response, isSilentRequest, navigateBackOnSave) }

    suspend fun handleAlertsRetrieve(response: V3AlertsRetrieveResponse) = main { onAlertsRetrieve(response) }

    // Catalog

    suspend fun handleCatalogSearchISBN(response: V3ListResponse<V3CatalogSearchResult>) = catalog { onCatalogSearchISBN(response) }

    /**
     * Catalog results go through catalog rather than main, so they reach the catalog interface and
     * are dropped if none is registered.
     */
    suspend fun handleAllCarouselItems(response: V3Response<List<V3CarouselItemsJSON>>) = catalog { onAllCarouselItems(response) }

    suspend fun handleHomeCarouselItems(response: V3Response<List<V3CarouselItemsJSON>>) = catalog { onHomeCarouselItems(response) }

    suspend fun handleCatalogItemSimilar(response: V3Response<V3CatalogItemSimilarResult>) = catalog { onCatalogItemSimilar(response) }

    suspend fun handleCatalogItemRecommendations(response: V3ListResponse<V3CatalogItemRecommendationsResult>) =
        catalog { onCatalogItemRecommendations(response) }

    suspend fun handleCatalogItemDetails(response: V3Response<V3CatalogItemDetailsResult>) = catalog { onCatalogItemDetails(response) }

    suspend fun handleCatalogSearchResults(response: V3ListResponse<V3CatalogSearchResult>) = catalog { onCatalogSearchResults(response) }

    /**
     * Goes to a different listener method from handleCatalogSearchResults, although the response
     * type is the same.
     */
    suspend fun handleCatalogAdditionalSearchResults(response: V3ListResponse<V3CatalogSearchResult>) =
        catalog { onCatalogAdditionalSearchResults(response) }
}
