/*
 * Holds the catalog screens' state and drives it through network requests whose answers come back
 * through the response callbacks at the end. Each public action sets state, sends one or more
 * requests through request(), which shows the loading indicator, and may navigate; each callback
 * hides the indicator and publishes its result into LiveData or Compose state. Search keeps the
 * term, filters and page counters of the results shown, for paging and reload checks. The hold
 * flow steps itemRequestState from account to pickup location to an optional volume before
 * sending.
 */
package com.pritetor.capiramobilev3.catalog

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.account.AccountStateHolder
import com.pritetor.capiramobilev3.account.data.V3AccountRequestResponse
import com.pritetor.capiramobilev3.account.data.V3PatronAccount
import com.pritetor.capiramobilev3.account.data.V3ReadingHistoryResult
import com.pritetor.capiramobilev3.account.data.Volume
import com.pritetor.capiramobilev3.base.DeviceInfoStateHolder
import com.pritetor.capiramobilev3.base.LoadingStateHolder
import com.pritetor.capiramobilev3.base.config.ConfigStateHolder
import com.pritetor.capiramobilev3.base.data.AppDialogState
import com.pritetor.capiramobilev3.base.data.DialogButton
import com.pritetor.capiramobilev3.base.data.PickupLocations
import com.pritetor.capiramobilev3.base.data.V3ListResponse
import com.pritetor.capiramobilev3.base.data.V3Response
import com.pritetor.capiramobilev3.base.navigation.NavigationManager
import com.pritetor.capiramobilev3.base.network.NetworkRequest
import com.pritetor.capiramobilev3.base.network.V3NetworkCaller
import com.pritetor.capiramobilev3.catalog.data.V3CatalogItemDetailsResult
import com.pritetor.capiramobilev3.catalog.data.V3CatalogItemRecommendationsResult
import com.pritetor.capiramobilev3.catalog.data.V3CatalogItemSimilarResult
import com.pritetor.capiramobilev3.catalog.data.V3CatalogSearchResult
import com.pritetor.capiramobilev3.catalog.network.V3NetworkCatalogResponseManagerInterface
import com.pritetor.capiramobilev3.catalog.view.ItemRequestState
import com.pritetor.capiramobilev3.custom.data.V3CarouselItemsJSON
import com.pritetor.capiramobilev3.model.network.AccountRequest
import com.pritetor.capiramobilev3.model.network.AccountRequestParameters
import com.pritetor.capiramobilev3.model.network.CatalogRequest
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Holds the catalog state: carousels, the catalog search, the selected item with its details and
 * the place-hold flow. Network results arrive through [V3NetworkCatalogResponseManagerInterface].
 */
class CatalogViewModel(
    private val v3NetworkCaller: V3NetworkCaller,
    private val configStateHolder: ConfigStateHolder,
    private val loadingStateHolder: LoadingStateHolder,
    private val accountStateHolder: AccountStateHolder,
    private val deviceInfoStateHolder: DeviceInfoStateHolder,
) : ViewModel(), V3NetworkCatalogResponseManagerInterface {

    /**
     * Must be assigned before any search, item, carousel-screen or hold action; reading it unset
     * throws UninitializedPropertyAccessException.
     */
    lateinit var navigationManager: NavigationManager

    /** Shows a dialog; MainActivity points it at MainViewModel.dialogState. */
    var showDialog: (AppDialogState) -> Unit = {}

    /** Resolves a string resource; MainActivity points it at its own getString. */
    var getString: (Int) -> String = { "" }

    /**
     * The term and filters being edited; a search uses them only when startCatalogSearch copies
     * them.
     */
    val catalogSearchTerm: MutableState<String> = mutableStateOf("")
    val catalogSearchFilters: MutableState<Map<String, List<String>>> = mutableStateOf(emptyMap())

    // No value until the first answer, so the search screen tells no search from an empty one.
    private val _catalogSearchResults = MutableLiveData<List<V3CatalogSearchResult>>()
    val catalogSearchResults: LiveData<List<V3CatalogSearchResult>> = _catalogSearchResults

    // Counts the searches answered, so each one's results start a new list.
    val catalogSearchCount: MutableState<Int> = mutableStateOf(0)

    /**
     * Carousels start as empty lists rather than unset, and the request checks treat empty as not
     * loaded.
     */
    private val _homeCarouselResults = MutableLiveData<List<V3CarouselItemsJSON>>(emptyList())
    val homeCarouselResults: LiveData<List<V3CarouselItemsJSON>> = _homeCarouselResults

    private val _allCarouselResults = MutableLiveData<List<V3CarouselItemsJSON>>(emptyList())
    val allCarouselResults: LiveData<List<V3CarouselItemsJSON>> = _allCarouselResults

    private val _selectedCatalogItem = MutableLiveData<V3CatalogSearchResult>()
    val selectedCatalogItem: LiveData<V3CatalogSearchResult> = _selectedCatalogItem

    /**
     * Details, similar titles and reviews are null while a newly selected item's answers are
     * pending.
     */
    private val _catalogItemDetails = MutableLiveData<V3CatalogItemDetailsResult>()
    val catalogItemDetails: LiveData<V3CatalogItemDetailsResult> = _catalogItemDetails

    private val _catalogItemSimilar = MutableLiveData<V3CatalogItemSimilarResult>()
    val catalogItemSimilar: LiveData<V3CatalogItemSimilarResult> = _catalogItemSimilar

    private val _catalogItemReviews = MutableLiveData<List<V3CatalogItemRecommendationsResult>>()
    val catalogItemReviews: LiveData<List<V3CatalogItemRecommendationsResult>> = _catalogItemReviews

    /**
     * The flow starts at account selection over the accounts known at construction.
     */
    val itemRequestState: MutableState<ItemRequestState> =
        mutableStateOf(ItemRequestState.AccountSelection(accountStateHolder.allAccounts))

    // Term and filters of the results shown; null means no results are loaded.
    private var lastSearchTerm: String? = null
    private var lastSearchFilters: Map<String, List<String>> = emptyMap()
    /**
     * searchPage is the last page received and searchTotalPages the server's total; a next page is
     * requested only while searchPage is below the total.
     */
    private var searchPage = 1
    private var searchTotalPages = 1
    /**
     * Kept so only one next-page request, and likewise one home carousel request, is active at a
     * time.
     */
    private var additionalSearchJob: Job? = null
    private var homeCarouselJob: Job? = null
    /**
     * Set on the first collections request so repeated compositions send no more; cleared to allow
     * a retry.
     */
    private var allCarouselsRequested = false

    // The item of the hold flow, and whether that flow still has to start from account selection.
    private var selectedItemId = ""
    private var pendingReset = false

    init {
        // Registers this view model with the network caller, so the catalog callbacks below
        // receive its answers.
        v3NetworkCaller.setV3NetworkCatalogCallerInterface(this)
    }

    /** Shows the loading indicator and sends the request. */
    private fun request(networkRequest: NetworkRequest): Job = viewModelScope.launch {
        // Each request runs in its own viewModelScope coroutine, which is cancelled when the view
        // model is cleared. The indicator is shown before sending and is hidden only by the
        // matching callback.
        loadingStateHolder.showLoadingIndicator()
        v3NetworkCaller.request(networkRequest)
    }

    /**
     * Every catalog request carries the app and library codes from the config holder; fields that
     * are not given stay empty, or page 1.
     */
    private fun catalogRequest(searchTerm: String = "", itemId: String = "", page: Int = 1,
                               filters: Map<String, List<String>> = emptyMap()) =
        CatalogRequest(configStateHolder.appcode, configStateHolder.libcode, searchTerm = searchTerm,
            itemId = itemId, page = page, filters = filters)

    private fun showMessage(titleRes: Int, message: String) {
        // Message dialogs have a single Dismiss button whose action is empty.
        showDialog(AppDialogState(getString(titleRes), message, listOf(DialogButton(R.string.dismiss, {}))))
    }

    /**
     * False when the nav controller or its current destination is missing.
     */
    private fun isOnRoute(route: String) = navigationManager.navHostController?.currentDestination?.route == route

    // Search

    fun updateSearchTerm(term: String) {
        catalogSearchTerm.value = term
    }

    fun updateSearchFilters(filters: Map<String, List<String>>) {
        catalogSearchFilters.value = filters
    }

    /** Empties the term and the results. */
    fun clearSearch() {
        catalogSearchTerm.value = ""
        // Results go back to null, not empty, so the search screen returns to its no-search state.
        // A null lastSearchTerm also stops next-page requests; the filters are kept.
        _catalogSearchResults.value = null
        lastSearchTerm = null
    }

    /** Searches page 1 with the current term and filters and opens the search screen, or retitles it for the term. */
    fun startCatalogSearch() {
        // Term and filters are copied first, so later edits don't change which search paging
        // continues, and shouldReloadSearchResults compares against these copies.
        lastSearchTerm = catalogSearchTerm.value
        lastSearchFilters = catalogSearchFilters.value
        // Resetting the counters makes requestAdditionalSearchResults wait for this search's
        // totals.
        searchPage = 1
        searchTotalPages = 1
        request(NetworkRequest.CatalogSearchResults(catalogRequest(searchTerm = catalogSearchTerm.value,
            filters = catalogSearchFilters.value)))
        // When the search screen is already showing, only its current-page marker is set instead
        // of navigating to the route again.
        if (!isOnRoute("advancedSearch")) {
            navigationManager.navigateByRoute("advancedSearch")
        } else {
            navigationManager.setCurrentPage("advancedSearch")
        }
    }

    /** Requests the next page of the last search, unless it is the last page or already on its way. */
    fun requestAdditionalSearchResults() {
        // For example, after page 2 of 5 arrives the next call asks for page 3; at page 5 of 5, or
        // while a page request is still active, it returns without asking.
        val term = lastSearchTerm ?: return
        if (searchPage >= searchTotalPages || additionalSearchJob?.isActive == true) return
        additionalSearchJob = request(NetworkRequest.CatalogAdditionalSearchResults(
            catalogRequest(searchTerm = term, page = searchPage + 1, filters = lastSearchFilters)))
    }

    /** True when the term or the filters changed since the results shown were requested. */
    fun shouldReloadSearchResults(): Boolean =
        lastSearchTerm != catalogSearchTerm.value || lastSearchFilters != catalogSearchFilters.value

    /** Closing the filter drawer on the search screen applies changed filters. */
    fun drawerClosed() {
        // Changed filters are applied only on the search screen; elsewhere they wait for the next
        // search.
        if (isOnRoute("advancedSearch") && shouldReloadSearchResults()) {
            startCatalogSearch()
        }
    }

    /** Arriving home clears the search and loads the home carousel if it is missing. */
    fun homeReset() {
        // Both the edited and the last-searched filters are cleared, along with the term.
        clearSearch()
        catalogSearchFilters.value = emptyMap()
        lastSearchFilters = emptyMap()
        // An empty or unset carousel counts as not loaded, so an empty or failed answer is
        // requested again on each return home.
        if (_homeCarouselResults.value.isNullOrEmpty()) {
            requestHomeCarouselItems()
        }
    }

    // Carousels

    fun requestHomeCarouselItems() {
        // Skipped while an earlier request's job is still active.
        if (homeCarouselJob?.isActive != true) {
            homeCarouselJob = request(NetworkRequest.CatalogHomeCarouselItems)
        }
    }

    /** Called on every composition of the collections screen, so it requests only once. */
    fun requestAllCarouselItems() {
        // For example, the first composition with no results sets the flag and requests; later
        // compositions do nothing, even after an empty answer, until moreCarouselsClicked or
        // clearCarouselItems clears the flag.
        if (!allCarouselsRequested && _allCarouselResults.value.isNullOrEmpty()) {
            allCarouselsRequested = true
            request(NetworkRequest.CatalogAllCarouselItems)
        }
    }

    /** Opens the collections screen; a failed earlier load is tried again there. */
    fun moreCarouselsClicked() {
        // Clearing the flag lets the screen's next requestAllCarouselItems call try again.
        if (_allCarouselResults.value.isNullOrEmpty()) {
            allCarouselsRequested = false
        }
        navigationManager.navigateByRoute("moreCollections")
    }

    /** Drops the carousels of the previous library. */
    fun clearCarouselItems() {
        // Both lists go back to empty, so homeReset and the collections screen request the new
        // library's carousels.
        _homeCarouselResults.value = emptyList()
        _allCarouselResults.value = emptyList()
        allCarouselsRequested = false
    }

    // Item details

    /** Selects the item, requests its details, similar titles and reviews, and opens its details. */
    fun carouselCardClicked(item: V3CatalogSearchResult) {
        _selectedCatalogItem.value = item
        // The previous item's details are dropped until the new ones arrive.
        _catalogItemDetails.value = null
        _catalogItemSimilar.value = null
        _catalogItemReviews.value = null
        // An item without an id is requested with an empty id.
        val itemId = item.itemId ?: ""
        // These are three separate requests, each showing the loading indicator, and their answers
        // may arrive in any order through the matching callbacks.
        request(NetworkRequest.CatalogItemDetails(catalogRequest(itemId = itemId)))
        request(NetworkRequest.CatalogItemSimilar(catalogRequest(itemId = itemId)))
        request(NetworkRequest.CatalogItemRecommendations(catalogRequest(itemId = itemId)))
        // Opening another item while on the details screen reuses that screen instead of
        // navigating again.
        if (!isOnRoute("catalogDetails")) {
            navigationManager.navigateByRoute("catalogDetails")
        }
    }

    fun searchCatalogCardClicked(item: V3CatalogSearchResult) = carouselCardClicked(item)

    /**
     * Only the title, id and author are copied into the result that becomes the selected item.
     */
    fun readingHistoryCardClicked(item: V3ReadingHistoryResult) =
        carouselCardClicked(V3CatalogSearchResult(title = item.title, itemId = item.itemId, author = item.author))

    // Place hold

    /** Starts the hold flow at account selection, once per [updateSelectedCatalogItemId]. */
    fun resetItemRequestScreenState() {
        // Clearing the flag means the flow restarts only once per item, not on every call.
        if (pendingReset) {
            pendingReset = false
            // Reads allAccounts at this moment, so accounts added since construction are offered.
            itemRequestState.value = ItemRequestState.AccountSelection(accountStateHolder.allAccounts)
        }
    }

    /** Marks a new hold flow for this item. */
    fun updateSelectedCatalogItemId(itemId: String) {
        selectedItemId = itemId
        pendingReset = true
    }

    /**
     * Moves the hold flow on: a new flow opens the request screen, a chosen account leads to the
     * location, a location leads to the volume when the item has volumes, otherwise the hold is sent.
     */
    fun placeItemHold() {
        // The first call for a new item only opens the request screen at account selection; the
        // following calls move the flow on.
        if (pendingReset) {
            resetItemRequestScreenState()
            navigationManager.navigateByRoute("requestItem")
            return
        }
        when (val state = itemRequestState.value) {
            is ItemRequestState.AccountSelection -> {
                val (_, patron) = state
                // Nothing happens until an account has been chosen.
                patron?.let { itemRequestState.value = ItemRequestState.LocationSelection(it, null) }
            }
            is ItemRequestState.LocationSelection -> {
                val (patron, location) = state
                // A missing or empty pickup location keeps the flow waiting.
                if (location == null || location.value.isNullOrEmpty()) return
                // Volumes come from the selected search result, not from the fetched details.
                val volumes = _selectedCatalogItem.value?.volumes
                if (!volumes.isNullOrEmpty()) {
                    itemRequestState.value = ItemRequestState.VolumeSelection(patron, location, volumes, null)
                } else {
                    sendHold(patron, location, null)
                }
            }
            is ItemRequestState.VolumeSelection -> {
                val (patron, location, _, volume) = state
                // The hold is sent only once a volume with a non-empty id has been chosen.
                if (location != null && !volume?.id.isNullOrEmpty()) {
                    sendHold(patron, location, volume)
                }
            }
        }
    }

    private fun sendHold(patron: V3PatronAccount, location: PickupLocations, volume: Volume?) {
        // A missing barcode or location value is sent as an empty string. Patron and location go
        // with the request, so onAccountPlaceHold receives them back.
        request(NetworkRequest.AccountPlaceHold(
            AccountRequest(configStateHolder.appcode, configStateHolder.libcode, AccountRequestParameters(
                barcode = patron.barcode ?: "",
                password = patron.password,
                deviceId = deviceInfoStateHolder.getDeviceInfo().deviceID,
                itemIds = listOf(selectedItemId),
                pickupLocation = location.value ?: "",
                volumeId = volume?.id
            )),
            patron, location))
    }

    // Network results

    override fun onHomeCarouselItems(response: V3Response<List<V3CarouselItemsJSON>>) {
        loadingStateHolder.hideLoadingIndicator()
        // An empty or failed answer stores an empty list, which homeReset treats as not loaded.
        _homeCarouselResults.value = response.responseData ?: emptyList()
    }

    override fun onAllCarouselItems(response: V3Response<List<V3CarouselItemsJSON>>) {
        loadingStateHolder.hideLoadingIndicator()
        _allCarouselResults.value = response.responseData ?: emptyList()
    }

    override fun onCatalogSearchResults(response: V3ListResponse<V3CatalogSearchResult>) {
        loadingStateHolder.hideLoadingIndicator()
        // A missing page or total falls back to 1, which stops further paging.
        searchPage = response.responseData?.page ?: 1
        searchTotalPages = response.responseData?.totalPages ?: 1
        // The count rises before the results are published, so observers of the results already
        // see the new count.
        catalogSearchCount.value++
        _catalogSearchResults.value = response.responseData?.results ?: emptyList()
    }

    override fun onCatalogAdditionalSearchResults(response: V3ListResponse<V3CatalogSearchResult>) {
        loadingStateHolder.hideLoadingIndicator()
        // Without a page number the page is taken as one past the last; for example, 2 becomes 3.
        // A missing total keeps the old one.
        searchPage = response.responseData?.page ?: (searchPage + 1)
        response.responseData?.totalPages?.let { searchTotalPages = it }
        // New results are appended after those shown; if the list was cleared in the meantime,
        // they start a new list.
        _catalogSearchResults.value =
            (_catalogSearchResults.value ?: emptyList()) + (response.responseData?.results ?: emptyList())
    }

    /** Opens the first item found for the ISBN, or says that there is none. */
    override fun onCatalogSearchISBN(response: V3ListResponse<V3CatalogSearchResult>) {
        loadingStateHolder.hideLoadingIndicator()
        // Only the first match is opened; any others are ignored.
        val item = response.responseData?.results?.firstOrNull()
        if (item != null) {
            carouselCardClicked(item)
        } else {
            showMessage(R.string.sorry,
                getString(R.string.the_item_with_this_isbn_does_not_exist_in_your_librarys_catalog_please_try_a_different_isbn))
        }
    }

    override fun onCatalogItemDetails(response: V3Response<V3CatalogItemDetailsResult>) {
        loadingStateHolder.hideLoadingIndicator()
        // A missing answer leaves the value unset, as carouselCardClicked left it.
        response.responseData?.let { _catalogItemDetails.value = it }
    }

    override fun onCatalogItemSimilar(response: V3Response<V3CatalogItemSimilarResult>) {
        loadingStateHolder.hideLoadingIndicator()
        response.responseData?.let { _catalogItemSimilar.value = it }
    }

    override fun onCatalogItemRecommendations(response: V3ListResponse<V3CatalogItemRecommendationsResult>) {
        loadingStateHolder.hideLoadingIndicator()
        // Unlike details and similar titles, a failed answer here becomes an empty review list.
        _catalogItemReviews.value = response.responseData?.results ?: emptyList()
    }

    /** Shows success and returns to the details, or shows the server's reason. */
    override fun onAccountPlaceHold(response: V3AccountRequestResponse, patron: V3PatronAccount, pickupLocation: PickupLocations) {
        loadingStateHolder.hideLoadingIndicator()
        val data = response.responseData
        val result = data?.results?.firstOrNull()
        // The first item's own message wins over the overall message.
        val message = result?.message ?: data?.message
        // Success needs overall success 1 and a first result whose success is not 0; a missing
        // first result still counts. For example, success 1 with no results shows the success
        // dialog with an empty message.
        if (data?.success == 1 && result?.success != 0) {
            // Goes back only if the request screen is still showing.
            if (isOnRoute("requestItem")) {
                navigationManager.navigateByRoute("back")
            }
            showMessage(R.string.success, message ?: "")
        } else {
            showMessage(R.string.sorry, message ?: getString(R.string.something_went_wrong_please_try_again_later))
        }
    }
}
