/*
 * Holds the app's state and runs every server exchange outside the catalog. Public methods build a
 * request from the shared ConfigStateHolder codes and the selected account. send launches it on
 * the V3NetworkCaller inside viewModelScope, and the caller answers through one of the override
 * methods here. Each of those hides the loading indicator and writes a LiveData or a Compose
 * state. Multi-step flows such as managing holds, choosing a pickup location or the permission
 * prompts chain through a single dialogState, whose buttons carry the next action. The paged
 * account lists share PagedResults and loadPage, with each list tied to an account barcode.
 * navigationManager must be assigned before any navigating method runs.
 */
package com.pritetor.capiramobilev3

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.nfc.NfcAdapter
import android.provider.Settings
import android.view.WindowManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pritetor.capiramobilev3.account.AccountStateHolder
import com.pritetor.capiramobilev3.account.data.V3AccountRequestResponse
import com.pritetor.capiramobilev3.account.data.V3AccountSummaryJSON
import com.pritetor.capiramobilev3.account.data.V3ActionResult
import com.pritetor.capiramobilev3.account.data.V3FinesFeesResult
import com.pritetor.capiramobilev3.account.data.V3MyCheckoutsResult
import com.pritetor.capiramobilev3.account.data.V3MyHoldsResult
import com.pritetor.capiramobilev3.account.data.V3PatronAccount
import com.pritetor.capiramobilev3.account.data.V3ReadingHistoryResult
import com.pritetor.capiramobilev3.alerts.data.V3AlertsRegisterResponse
import com.pritetor.capiramobilev3.alerts.data.V3AlertsRetrieveResponse
import com.pritetor.capiramobilev3.base.DeviceInfoStateHolder
import com.pritetor.capiramobilev3.base.LoadingStateHolder
import com.pritetor.capiramobilev3.base.config.ConfigState
import com.pritetor.capiramobilev3.base.config.ConfigStateHolder
import com.pritetor.capiramobilev3.base.data.AlertTopic
import com.pritetor.capiramobilev3.base.data.AppDialogState
import com.pritetor.capiramobilev3.base.data.AppInputDialogState
import com.pritetor.capiramobilev3.base.data.Branch
import com.pritetor.capiramobilev3.base.data.CameraState
import com.pritetor.capiramobilev3.base.data.ContextFunctions
import com.pritetor.capiramobilev3.base.data.DialogButton
import com.pritetor.capiramobilev3.base.data.Library
import com.pritetor.capiramobilev3.base.data.NFCState
import com.pritetor.capiramobilev3.base.data.PickupLocations
import com.pritetor.capiramobilev3.base.data.SelectorArguments
import com.pritetor.capiramobilev3.base.data.SharedPreferenceFunctions
import com.pritetor.capiramobilev3.base.data.V3Config
import com.pritetor.capiramobilev3.base.data.V3ListResponse
import com.pritetor.capiramobilev3.base.data.actionIntent
import com.pritetor.capiramobilev3.base.data.getBoolean
import com.pritetor.capiramobilev3.base.navigation.NavigationManager
import com.pritetor.capiramobilev3.base.network.NetworkRequest
import com.pritetor.capiramobilev3.base.network.V3NetworkCaller
import com.pritetor.capiramobilev3.base.network.V3NetworkCore
import com.pritetor.capiramobilev3.base.network.V3NetworkInterfaceManager
import com.pritetor.capiramobilev3.base.network.V3NetworkResponseManagerInterface
import com.pritetor.capiramobilev3.branches.view.LibraryInformationViewModel
import com.pritetor.capiramobilev3.custom.data.MobileCardFormResponse
import com.pritetor.capiramobilev3.di.repository.AccountRepository
import com.pritetor.capiramobilev3.events.data.V3EventSearchResult
import com.pritetor.capiramobilev3.model.network.AccountRequest
import com.pritetor.capiramobilev3.model.network.AccountRequestParameters
import com.pritetor.capiramobilev3.model.network.AlertsRequest
import com.pritetor.capiramobilev3.model.network.CatalogRequest
import com.pritetor.capiramobilev3.model.network.ConfigRequest
import com.pritetor.capiramobilev3.model.network.EventRequest
import com.pritetor.capiramobilev3.model.network.LogRequest
import com.pritetor.capiramobilev3.ui.theme.V3Theme
import com.pritetor.capiramobilev3.ui.theme.applyConfig
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The app's view model: the account, events, library information, self checkout and alert jobs,
 * the config of the selected library and the app's dialogs. Network results arrive through
 * [V3NetworkResponseManagerInterface] on the main thread.
 */
class MainViewModel(
    private val application: Application,
    private val contextFunctions: ContextFunctions,
    private val sharedPreferenceFunctions: SharedPreferenceFunctions,
    private val v3NetworkCaller: V3NetworkCaller,
    private val v3NetworkInterfaceManager: V3NetworkInterfaceManager,
    private val accountRepository: AccountRepository,
    private val accountStateHolder: AccountStateHolder,
    private val loadingStateHolder: LoadingStateHolder,
    private val deviceInfoStateHolder: DeviceInfoStateHolder,
    private val configStateHolder: ConfigStateHolder,
) : ViewModel(), V3NetworkResponseManagerInterface {

    /**
     * lateinit, assigned by MainActivity when its content first composes. Every navigating method
     * reads it, so none of them may run before then.
     */
    lateinit var navigationManager: NavigationManager

    /** The config on show, replaced when the server sends a newer one or another library is chosen. */
    var config: V3Config = contextFunctions.getV3Config()
        /**
         * Only onConfigUpdated assigns it, by reading the stored config again through
         * contextFunctions.
         */
        private set

    /** Counts config replacements; MainActivity rebuilds the navigation graph on each. */
    val configVersion: MutableState<Int> = mutableStateOf(0)

    /**
     * Holds at most one dialog. Each showDialog overwrites the previous value, and null hides the
     * dialog.
     */
    val dialogState: MutableState<AppDialogState?> = mutableStateOf(null)
    val inputDialogState: MutableState<AppInputDialogState?> = mutableStateOf(null)

    /** The window brightness at start (MainActivity sets it), restored after the card wallet. */
    var originalScreenBrightness: Float = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE

    /** The account page the account flow was opened for, opened once an account is added or picked. */
    private var pendingAccountDestination = "account"

    /**
     * Kotlin runs initializers in declaration order, so config is already set here. Moving this
     * block above config would make it read config before config is initialized.
     */
    init {
        deviceInfoStateHolder.setAlertTopics(alertTopics())
    }

    // Paged account lists

    /** One paged list: its results, for which account, the last page read and whether a reload is pending. */
    private class PagedResults<T> {
        /**
         * Starts as an empty list rather than null, so receive can append to it straight away.
         */
        val results = MutableLiveData<List<T>>(emptyList())
        /**
         * The barcode whose results are in the list. loadPage compares it with the selected
         * account to decide whether to clear stale rows.
         */
        var owner: String? = null
        var page = 1
        /**
         * Both page and totalPages start at 1, so a request for more pages before the first reply
         * arrives does nothing, because 1 >= 1.
         */
        var totalPages = 1
        /**
         * True from a page-1 request until its reply arrives. The shouldReload methods expose it.
         */
        var reloading = false

        fun receive(response: V3ListResponse<T>, isAdditional: Boolean) {
            val data = response.responseData
            // An additional page is appended and a reload replaces the list. For example, 20 rows
            // plus an additional reply of 20 gives 40. A reply with no data clears the list on a
            // reload and leaves it unchanged on an additional page.
            results.value = if (isAdditional) results.value.orEmpty() + data?.results.orEmpty() else data?.results.orEmpty()
            page = data?.page ?: page
            // When data or its totalPages is missing, totalPages falls back to the page number,
            // which stops further paging. For example, page 2 followed by a reply with no data
            // leaves page 2 and totalPages 2.
            totalPages = data?.totalPages ?: page
            reloading = false
        }
    }

    private val checkouts = PagedResults<V3MyCheckoutsResult>()
    private val holds = PagedResults<V3MyHoldsResult>()
    private val finesFees = PagedResults<V3FinesFeesResult>()
    private val readingHistory = PagedResults<V3ReadingHistoryResult>()
    /**
     * Events reuse the same paging holder, but they are loaded by searchEvents rather than by
     * loadPage.
     */
    private val events = PagedResults<V3EventSearchResult>()

    val myCheckoutsResults: LiveData<List<V3MyCheckoutsResult>> = checkouts.results
    val myHoldsResults: LiveData<List<V3MyHoldsResult>> = holds.results
    val finesFeesResults: LiveData<List<V3FinesFeesResult>> = finesFees.results
    val readingHistoryResults: LiveData<List<V3ReadingHistoryResult>> = readingHistory.results
    val eventSearchResults: LiveData<List<V3EventSearchResult>> = events.results

    // Counts the event searches answered, so each one's results start a new list.
    val eventSearchCount: MutableState<Int> = mutableStateOf(0)

    /**
     * Each selection is a set that the ItemSelected methods toggle. Renewing, changing holds and
     * homeReset empty it.
     */
    val selectedCheckouts: MutableState<Set<V3MyCheckoutsResult>> = mutableStateOf(emptySet())
    val selectedHolds: MutableState<Set<V3MyHoldsResult>> = mutableStateOf(emptySet())

    /** Shows the date range picker for a suspension by dates. */
    val showDateRangeDialog: MutableState<Boolean> = mutableStateOf(false)
    /**
     * The holds the date range picker was opened for, which onDateRangeSelected reads back later.
     */
    private var dateRangeHolds: List<V3MyHoldsResult> = emptyList()

    private val _v3AccountSummary = MutableLiveData<V3AccountSummaryJSON?>(null)
    val v3AccountSummary: LiveData<V3AccountSummaryJSON?> = _v3AccountSummary

    private val _selfCheckoutResults = MutableLiveData<List<V3ActionResult>>(emptyList())
    val selfCheckoutResults: LiveData<List<V3ActionResult>> = _selfCheckoutResults
    /**
     * The barcode of the last self checkout request. It names the item when the reply carries no
     * per-item results.
     */
    private var selfCheckoutBarcode = ""

    private val _mobileCardForm = MutableLiveData<MobileCardFormResponse>()
    val mobileCardForm: LiveData<MobileCardFormResponse> = _mobileCardForm

    // Events
    val eventSearchTerm: MutableState<String> = mutableStateOf("")
    val eventFilters: MutableState<Map<String, List<String>>> = mutableStateOf(emptyMap())
    /**
     * The filters of the last search sent, compared by drawerClosed. They are recorded when the
     * request is made, even if that search then fails.
     */
    private var searchedEventFilters: Map<String, List<String>> = emptyMap()
    private val _selectedEvent = MutableLiveData<V3EventSearchResult>()
    val selectedEvent: LiveData<V3EventSearchResult> = _selectedEvent

    // Library information
    private val _selectedBranch = MutableLiveData<Branch>()
    val selectedBranch: LiveData<Branch> = _selectedBranch
    val selectedBranchTitle: MutableState<String> = mutableStateOf("")
    val branchSortTerm: MutableState<String> = mutableStateOf("")

    /** The sign-in page of the library's single sign-on, on the V3 server. */
    val ssoUrl: String?
        get() = "${V3NetworkCore.baseUrl}v3/sso/login" +
            "?appcode=${Uri.encode(configStateHolder.appcode)}&libcode=${Uri.encode(configStateHolder.libcode)}"

    // Requests

    private fun send(request: NetworkRequest, isAdditional: Boolean = false, silent: Boolean = false,
                     isConfigRequest: Boolean = false) {
        // Each request runs in its own coroutine in viewModelScope. A silent request skips showing
        // the indicator, but its reply handler still hides it. isAdditional and isConfigRequest
        // are passed through to the caller unchanged.
        viewModelScope.launch {
            if (!silent) loadingStateHolder.showLoadingIndicator()
            v3NetworkCaller.request(request, isAdditional, isConfigRequest)
        }
    }

    /** The request for [account] (the selected one by default), or null when there is none. */
    private fun accountRequest(
        account: V3PatronAccount? = accountStateHolder.selectedAccount,
        itemIds: List<String>? = null,
        page: Int? = null,
        pickupLocation: String = ""
    ): AccountRequest? = account?.let {
        // The language code is taken from the default locale at every call. A missing barcode or
        // name becomes an empty string, while the stored password is sent as it is.
        AccountRequest(
            appcode = configStateHolder.appcode,
            libcode = configStateHolder.libcode,
            parameters = AccountRequestParameters(
                barcode = it.barcode.orEmpty(),
                password = it.password,
                name = it.name.orEmpty(),
                deviceId = deviceInfoStateHolder.getDeviceInfo().deviceID,
                languageCode = Locale.getDefault().language,
                itemIds = itemIds,
                page = page,
                pickupLocation = pickupLocation
            )
        )
    }

    /**
     * The codes are read at the moment of the call, so a request built right after useLibrary
     * targets the new library.
     */
    private fun configRequest() = ConfigRequest(configStateHolder.appcode, configStateHolder.libcode)

    /**
     * The empty default is used by the retrieve request at start. The register request passes the
     * topics currently selected.
     */
    private fun alertsRequest(topicIds: List<String> = emptyList()) = AlertsRequest(
        configStateHolder.appcode, configStateHolder.libcode, deviceInfoStateHolder.getDeviceInfo().deviceID, topicIds)

    private fun logRequest(message: String) = LogRequest(
        configStateHolder.appcode, configStateHolder.libcode, deviceInfoStateHolder.getDeviceInfo().deviceID, message)

    /** Reads page 1 of [list] (a reload) or its next page, for the selected account. */
    private fun <T> loadPage(list: PagedResults<T>, isAdditional: Boolean, build: (AccountRequest) -> NetworkRequest) {
        // With no selected account nothing is sent and no loading indicator appears.
        val account = accountStateHolder.selectedAccount ?: return
        // A request for more pages stops once the last page has been read. For example, with page
        // 3 of 3 it returns without a request.
        if (isAdditional && list.page >= list.totalPages) return
        if (!isAdditional) {
            // Another account's results are not shown while this one's load.
            if (list.owner != account.barcode) list.results.value = emptyList()
            list.owner = account.barcode
            list.reloading = true
        }
        // page only advances when a reply arrives in receive, so the next page number is always
        // one past the last page received.
        accountRequest(page = if (isAdditional) list.page + 1 else 1)?.let { send(build(it), isAdditional) }
    }

    // Dialogs

    private fun string(res: Int) = application.getString(res)

    /** AppDialog closes before the action runs, so an action may open the next dialog. */
    private fun button(textRes: Int, textExtra: String = "", action: () -> Unit = {}) = DialogButton(textRes, action, textExtra)

    /**
     * With no buttons given, the dialog has a single dismiss button.
     */
    private fun showDialog(message: String, title: String = "", buttons: List<DialogButton> = listOf(button(R.string.dismiss))) {
        dialogState.value = AppDialogState(title, message, buttons)
    }

    /**
     * Clears both the message dialog and the input dialog.
     */
    fun dismissDialog() {
        dialogState.value = null
        inputDialogState.value = null
    }

    /** Lists each item of an account action with what became of it, or the server's message. */
    private fun showActionResult(titleRes: Int, response: V3AccountRequestResponse) {
        loadingStateHolder.hideLoadingIndicator()
        val data = response.responseData
        val lines = data?.results.orEmpty().map { result ->
            val outcome = if (result.success == 1) {
                string(R.string.success) + (result.dueDate?.let { " - ${string(R.string.due)} $it" } ?: "")
            } else {
                result.message ?: string(R.string.error)
            }
            "${result.title ?: result.itemId.orEmpty()}: $outcome"
        }
        // The server's overall message comes first, followed by one line per item. If both are
        // absent, the generic error text is shown instead.
        val message = (listOfNotNull(data?.message) + lines).joinToString("\n")
        showDialog(message.ifEmpty { string(R.string.something_went_wrong_please_try_again_later) }, string(titleRes))
    }

    override fun onNetworkFailure(messageRes: Int) {
        loadingStateHolder.hideLoadingIndicator()
        showDialog(string(messageRes), string(R.string.sorry))
    }

    // Navigation

    fun backPressed() = navigationManager.navigateByRoute("back")

    fun navigateToWithBackClear(to: String, upTo: String) = navigationManager.navigateToWithBackClear(to, upTo)

    /** Arriving home ends the selections and the self checkout session. */
    fun homeReset() {
        selectedCheckouts.value = emptySet()
        selectedHolds.value = emptySet()
        showDateRangeDialog.value = false
        _selfCheckoutResults.value = emptyList()
    }

    /** The event filters live in the drawer: closing it searches again when they changed. */
    fun drawerClosed() {
        // The maps are compared by value, so closing the drawer without changing a filter sends no
        // new search.
        if (eventFilters.value != searchedEventFilters) startEventSearch()
    }

    /**
     * A SCREEN selector navigates to its destination; any other opens its link. An account page's
     * destination is kept only when no account is selected, for the login or listing shown on the way.
     */
    fun handleCustomButtonClick(selectorType: String?, selectorArguments: SelectorArguments?, context: Context) {
        // The comparison ignores case, so "screen" also navigates. For any other type the url is
        // opened, and the destination is used when there is no url.
        if (selectorType.equals("SCREEN", ignoreCase = true)) {
            selectorArguments?.destination?.let {
                navigationManager.navigateByRoute(it)
                // For example, "holds" pressed with no selected account is kept for the login or
                // listing shown on the way. Any other route, or any route when an account is
                // selected, resets the destination to "account".
                pendingAccountDestination =
                    if (it in ACCOUNT_DESTINATIONS && accountStateHolder.selectedAccount == null) it else "account"
            }
        } else {
            (selectorArguments?.url ?: selectorArguments?.destination)?.let { openBrowser(it, context) }
        }
    }

    fun openBrowser(url: String, context: Context) = actionIntent(context, "Website", url)

    fun openCameraSettings(context: Context) = startActivity(context,
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))

    private fun startActivity(context: Context, intent: Intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context passed in by checkNFCCapability.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    // Config and library

    private fun alertTopics(): List<AlertTopic> = config.libraryConfiguration?.screenConfig?.alertTopics?.topics.orEmpty()

    /** Points requests at [library]. */
    fun useLibrary(library: Library) {
        // A library without codes leaves them as empty strings.
        configStateHolder.appcode = library.appcode.orEmpty()
        configStateHolder.libcode = library.libcode.orEmpty()
    }

    /**
     * At start: asks whether the library's config is newer, refreshes the stored accounts and reads
     * back this device's alert topics.
     */
    fun start() {
        // All three start requests are silent, so startup shows no loading indicator.
        send(NetworkRequest.ConfigLastUpdated(configRequest(), false), silent = true, isConfigRequest = true)
        refreshPatronList()
        send(NetworkRequest.AlertsRetrieve(alertsRequest()), silent = true)
    }

    /** SetLibrary downloads the config of the library just saved as selected. */
    fun setConfigState(state: ConfigState) {
        // Every other ConfigState is ignored here.
        if (state == ConfigState.SetLibrary) {
            sharedPreferenceFunctions.selectedLibrary?.let { useLibrary(it) }
            // This request is not silent, so the indicator stays visible until onConfigUpdated or
            // onNetworkFailure hides it.
            send(NetworkRequest.ConfigLastUpdated(configRequest(), true), isConfigRequest = true)
        }
    }

    /**
     * Called through the response interface. It fetches the full config silently.
     */
    override fun requestConfigString() =
        send(NetworkRequest.ConfigJSONString(configRequest()), silent = true, isConfigRequest = true)

    override fun onConfigUpdated() {
        loadingStateHolder.hideLoadingIndicator()
        // The theme and alert topics are refreshed before configVersion changes, so the rebuilt
        // content composes with the new values.
        config = contextFunctions.getV3Config()
        V3Theme.applyConfig(config)
        deviceInfoStateHolder.setAlertTopics(alertTopics())
        // The increment changes the key in MainActivity's setContent and triggers the rebuild.
        configVersion.value++
    }

    // Accounts

    fun addAccount() = navigationManager.navigateByRoute(
        if (getBoolean(config.libraryConfiguration?.screenConfig?.accountLoginInformation?.useSSO)) "ssoAddAccount" else "addAccount"
    )

    /**
     * An account flagged needsReauthentication does not count as stored. Logging in again with its
     * barcode is therefore allowed, and the new entry replaces the old one.
     */
    private fun isStored(barcode: String?) =
        accountStateHolder.allAccounts.value.orEmpty().any { it.barcode == barcode && !it.needsReauthentication }

    fun performAccountLogin(barcode: String, pin: String) {
        if (isStored(barcode)) {
            showDialog(string(R.string.this_account_has_already_been_added))
        } else {
            // The account passed in is never null, so accountRequest always returns a request
            // here.
            accountRequest(V3PatronAccount(barcode = barcode, password = pin))?.let { send(NetworkRequest.AccountLogin(it)) }
        }
    }

    /** The sign-in page hands back the barcode and password it signed in with. */
    fun performSSOAccountLogin(success: Boolean, data: Map<String, Any?>) {
        // The password is optional in the returned map; a missing password becomes an empty
        // string. A blank or missing barcode, or a failed sign-in, is treated as a wrong barcode
        // or pin.
        val barcode = data["barcode"]?.toString()
        if (success && !barcode.isNullOrBlank()) {
            performAccountLogin(barcode, data["password"]?.toString().orEmpty())
        } else {
            showDialog(string(R.string.barcode_or_pin_incorrect_please_try_again))
        }
    }

    /**
     * Stores and selects the account, then opens the page the account flow was opened for (or goes
     * back to the page that asked for an account, like a hold request).
     */
    override fun onAccountLogin(response: V3AccountRequestResponse, password: String?) {
        loadingStateHolder.hideLoadingIndicator()
        // A patron counts only when success == 1 and the reply includes one.
        val patron = response.responseData?.takeIf { it.success == 1 }?.patron
        if (patron == null) {
            showDialog(string(R.string.barcode_or_pin_incorrect_please_try_again))
            return
        }
        // This check is repeated with the barcode the server returned, which is the one that gets
        // stored.
        if (isStored(patron.barcode)) {
            showDialog(string(R.string.this_account_has_already_been_added))
            return
        }
        // The reply's patron keeps the password it was logged in with, so refreshPatronList can
        // send that password again later.
        patron.password = password
        // Any entry with the same barcode, such as one needing reauthentication, is dropped before
        // the new patron is appended.
        accountStateHolder.setAccounts(accountStateHolder.allAccounts.value.orEmpty().filterNot { it.barcode == patron.barcode } + patron)
        accountStateHolder.selectedAccount = patron
        // The entry before the login screen is the page that asked for an account. For example,
        // "holdsOverride" leads to "holds" and "accountListing" leads to the pending destination;
        // any other route just goes back.
        val from = navigationManager.navHostController?.previousBackStackEntry?.destination?.route.orEmpty()
        destinationFrom(from)?.let { openAccountDestination(it, from) } ?: backPressed()
    }

    /** The page an account chosen on [route] is for, or null when [route] is no account route. */
    private fun destinationFrom(route: String): String? = when {
        // For example, "checkoutsOverride" gives "checkouts".
        route.endsWith("Override") -> route.removeSuffix("Override")
        route == "accountListing" || route == "accountUnauthenticated" -> pendingAccountDestination
        else -> null
    }

    /** Loads what [destination] shows and opens it, taking the pages from [from] up off the back stack. */
    private fun openAccountDestination(destination: String, from: String) {
        when (destination) {
            "account" -> retrieveV3AccountSummary()
            "checkouts" -> getV3MyCheckouts()
            "holds" -> getV3MyHolds()
            "finesFees" -> getV3FinesFees()
            "readingHistory" -> getV3ReadingHistory()
        }
        // Navigation's getBackStackEntry throws when the route is not on the back stack, and
        // runCatching turns that into false.
        val onBackStack = runCatching { navigationManager.navHostController?.getBackStackEntry(destination) }.getOrNull() != null
        pendingAccountDestination = "account"
        // When destination is already on the back stack, it is passed as its own limit. Otherwise
        // the route the choice was made on is passed.
        navigationManager.navigateToWithBackClear(destination, if (onBackStack) destination else from)
    }

    fun selectAccount(account: V3PatronAccount, destination: String = "") {
        accountStateHolder.selectedAccount = account
        val route = navigationManager.navHostController?.currentDestination?.route.orEmpty()
        // An explicit destination wins. Otherwise the destination comes from the current route,
        // and falls back to "account".
        openAccountDestination(destination.ifEmpty { destinationFrom(route) ?: "account" }, route)
    }

    fun selectAccountWithBackClear(patronAccount: V3PatronAccount, to: String, upTo: String) {
        accountStateHolder.selectedAccount = patronAccount
        navigateToWithBackClear(to, upTo)
    }

    fun removeAccountDialog(account: V3PatronAccount) = showDialog(
        string(R.string.are_you_sure_you_want_to_remove_this_account),
        string(R.string.remove_account),
        listOf(button(R.string.remove) { removeAccount(account) }, button(R.string.cancel))
    )

    fun removeAccount(account: V3PatronAccount) = accountStateHolder.removeAccount(account)

    /** Logs every stored account in again; the replies refresh names and expiry. */
    fun refreshPatronList() {
        // accountRequest never returns null for a given account, so the list is empty only when no
        // accounts are stored.
        val requests = accountStateHolder.allAccounts.value.orEmpty().mapNotNull { accountRequest(it) }
        if (requests.isNotEmpty()) send(NetworkRequest.SilentRefreshPatronList(requests), silent = true)
    }

    /** The account's stored password no longer works: it is marked for a new login. */
    override fun onSilentRefreshFailed(barcode: String) = accountStateHolder.setAccounts(
        accountStateHolder.allAccounts.value.orEmpty().map { if (it.barcode == barcode) it.copy(needsReauthentication = true) else it }
    )

    override fun onSilentRefreshPatronList(responses: List<V3AccountRequestResponse>) {
        loadingStateHolder.hideLoadingIndicator()
        // Only successful replies with a patron count. associateBy keeps the last reply for any
        // barcode that appears twice.
        val refreshed = responses.mapNotNull { response -> response.responseData?.takeIf { it.success == 1 }?.patron }
            .associateBy { it.barcode }
        accountStateHolder.setAccounts(accountStateHolder.allAccounts.value.orEmpty().map { account ->
            refreshed[account.barcode]?.let {
                // Missing fields keep their stored values. A successful refresh also clears the
                // reauthentication flag set by onSilentRefreshFailed.
                account.copy(name = it.name ?: account.name, expirationDate = it.expirationDate ?: account.expirationDate,
                    needsReauthentication = false)
            } ?: account
        })
    }

    fun retrieveV3AccountSummary() {
        // The old summary is cleared first, so the previous account's summary is not shown while
        // the new one loads.
        _v3AccountSummary.value = null
        accountRequest()?.let { send(NetworkRequest.AccountGetSummary(it)) }
    }

    override fun onAccountGetSummary(response: V3AccountSummaryJSON) {
        loadingStateHolder.hideLoadingIndicator()
        _v3AccountSummary.value = response
    }

    /** Lists the alerts of every stored account in the app's dialog. */
    fun showAccountAlerts() {
        viewModelScope.launch {
            loadingStateHolder.showLoadingIndicator()
            val patron = sharedPreferenceFunctions.patron
            // getAlerts returns a Result. On failure with stored patrons, the network failure
            // dialog is shown and the coroutine ends. With no patrons the failure is treated as an
            // empty list, which shows the not found text.
            val alerts = accountRepository.getAlerts(patron).getOrElse {
                if (patron.all.isNotEmpty()) return@launch onNetworkFailure(R.string.something_went_wrong_please_try_again_later)
                emptyList()
            }
            loadingStateHolder.hideLoadingIndicator()
            // Each alert puts its title, message and url on separate lines, skipping nulls. A
            // blank line separates one alert from the next.
            val message = alerts.joinToString("\n\n") { listOfNotNull(it.title, it.message, it.url).joinToString("\n") }
            showDialog(message.ifEmpty { string(R.string.not_found) }, string(R.string.alerts))
        }
    }

    // Checkouts

    fun getV3MyCheckouts() = loadPage(checkouts, false) { NetworkRequest.AccountGetCheckouts(it) }

    fun getAdditionalV3MyCheckouts() = loadPage(checkouts, true) { NetworkRequest.AccountGetCheckouts(it) }

    fun shouldReloadMyCheckouts(): Boolean = checkouts.reloading

    fun resetMyCheckoutsResults() {
        checkouts.results.value = emptyList()
        // Clearing owner makes the next loadPage treat whichever account is selected as a new one.
        checkouts.owner = null
        selectedCheckouts.value = emptySet()
    }

    /** Selection and renewing need a list to work on. */
    fun isSettingsEnabled(): Boolean = !myCheckoutsResults.value.isNullOrEmpty()

    fun renewItems(items: List<V3MyCheckoutsResult>) {
        // Items without an itemId are dropped. If every selected item lacks one, the user is told
        // to select an item.
        val ids = items.mapNotNull { it.itemId }
        if (ids.isEmpty()) {
            showDialog(string(R.string.no_item_selected_please_select_an_item_first))
        } else {
            accountRequest(itemIds = ids)?.let { send(NetworkRequest.AccountCheckoutsRenewItems(it)) }
        }
    }

    /** Renews [item], or every checkout when it is null. */
    fun continuousRenewItems(item: V3MyCheckoutsResult?) {
        // A null item sends the renew-all request for the selected account.
        if (item == null) {
            accountRequest()?.let { send(NetworkRequest.AccountCheckoutsRenewAllItems(it)) }
        } else {
            renewItems(listOf(item))
        }
    }

    fun myCheckoutsItemSelected(item: V3MyCheckoutsResult) {
        // Toggles membership. Selecting an item that is already selected removes it.
        selectedCheckouts.value = selectedCheckouts.value.let { if (item in it) it - item else it + item }
    }

    fun myCheckoutsItemRenewItem(item: V3MyCheckoutsResult) = renewItems(listOf(item))

    fun myCheckoutsRenewSelected() = renewItems(selectedCheckouts.value.toList())

    override fun onAccountGetCheckouts(response: V3ListResponse<V3MyCheckoutsResult>, isAdditional: Boolean) {
        loadingStateHolder.hideLoadingIndicator()
        checkouts.receive(response, isAdditional)
    }

    override fun onAccountCheckoutsRenewItems(response: V3AccountRequestResponse) = renewed(R.string.renew, response)

    override fun onAccountCheckoutsRenewAllItems(response: V3AccountRequestResponse) = renewed(R.string.renew_all, response)

    private fun renewed(titleRes: Int, response: V3AccountRequestResponse) {
        showActionResult(titleRes, response)
        selectedCheckouts.value = emptySet()
        // Page 1 is reloaded after a renewal, so the list shows the new due dates.
        getV3MyCheckouts()
    }

    // Holds

    fun getV3MyHolds() = loadPage(holds, false) { NetworkRequest.AccountGetHolds(it) }

    fun getAdditionalV3MyHoldsResults() = loadPage(holds, true) { NetworkRequest.AccountGetHolds(it) }

    fun shouldReloadMyHolds(): Boolean = holds.reloading

    fun myHoldsItemSelected(item: V3MyHoldsResult) {
        selectedHolds.value = selectedHolds.value.let { if (item in it) it - item else it + item }
    }

    fun myHoldsManageSelected() {
        if (selectedHolds.value.isEmpty()) {
            showDialog(string(R.string.no_item_selected_please_select_an_item_first))
        } else {
            manageHolds(selectedHolds.value.toList())
        }
    }

    fun myHoldsItemEditItem(item: V3MyHoldsResult) = manageHolds(listOf(item))

    /** Offers the changes the config's myAccount flags allow for [items]. */
    private fun manageHolds(items: List<V3MyHoldsResult>) {
        val myAccount = config.libraryConfiguration?.screenConfig?.myAccount
        // one picks the singular or plural label for every button in the dialog.
        val one = items.size == 1
        val buttons = mutableListOf<DialogButton>()
        if (getBoolean(myAccount?.allowModifyHolds)) {
            buttons += button(if (one) R.string.cancel_item else R.string.cancel_items) { cancelHolds(items) }
        }
        if (getBoolean(myAccount?.allowSuspendHolds)) {
            // With suspension allowed, a selection holding one suspended hold and one active hold
            // gets both the suspend and the unsuspend buttons.
            if (items.any { it.status != SUSPENDED }) {
                buttons += button(if (one) R.string.suspend_item else R.string.suspend_items) { suspendHolds(items, null, null) }
            }
            if (items.any { it.status == SUSPENDED }) {
                // Holds are matched against SUSPENDED exactly, so any other spelling or case does
                // not count as suspended.
                buttons += button(if (one) R.string.unsuspend_item else R.string.unsuspend_items) { unsuspendHolds(items) }
            }
        }
        if (getBoolean(myAccount?.allowSuspendHoldsByDate)) {
            // The " (by date)" extra tells this button apart from the plain suspend button. Its
            // action only stores the holds and opens the picker; the request is sent later from
            // onDateRangeSelected.
            buttons += button(if (one) R.string.suspend_item else R.string.suspend_items, " (by date)") {
                dateRangeHolds = items
                showDateRangeDialog.value = true
            }
        }
        // This flag works the other way round from the others: the pickup choice is offered unless
        // the flag is set.
        if (!getBoolean(myAccount?.disableSelectionHoldsPickupLocation)) {
            buttons += button(if (one) R.string.modify_pickup else R.string.modify_pickups) { choosePickupLocation(items) }
        }
        // Dismiss is always the last button, even when no change is allowed.
        buttons += button(R.string.dismiss)
        showDialog(
            string(if (one) R.string.how_would_you_like_to_edit_the_selected_item else R.string.how_would_you_like_to_edit_the_selected_items),
            string(R.string.manage), buttons
        )
    }

    private fun choosePickupLocation(items: List<V3MyHoldsResult>) = showDialog(
        string(R.string.where_would_you_like_to_pick_this_item_up),
        string(R.string.select_pickup_location),
        config.pickupLocations.filter { it.enabled == 1 }
            .map { location -> button(R.string.pickup_at, " ${location.name.orEmpty()}") { changeHoldsPickupLocation(items, location) } } +
            button(R.string.cancel)
    )

    /**
     * The itemId is used when present, otherwise the holdId. A hold with neither is left out of
     * the request.
     */
    private fun holdIds(items: List<V3MyHoldsResult>) = items.mapNotNull { it.itemId ?: it.holdId }

    /** Without dates the holds are suspended until lifted; with dates, between them (yyyy-MM-dd). */
    fun suspendHolds(items: List<V3MyHoldsResult>, startDate: String?, endDate: String?) {
        // With no selected account, nothing is sent and nothing is shown.
        val request = accountRequest(itemIds = holdIds(items)) ?: return
        when {
            // Only both dates null means an indefinite suspension. A mix such as an empty start
            // with a null end falls through to the next branch and asks for both dates.
            startDate == null && endDate == null -> send(NetworkRequest.AccountHoldsSuspendItems(request))
            startDate.isNullOrBlank() || endDate.isNullOrBlank() -> showDialog(string(R.string.please_select_start_and_end_dates))
            else -> send(NetworkRequest.AccountHoldsSuspendItemsWithDate(request, startDate, endDate))
        }
    }

    /** The date range picker's answer for the holds it was opened for. */
    fun onDateRangeSelected(startDate: String?, endDate: String?) {
        if (startDate.isNullOrBlank() || endDate.isNullOrBlank()) {
            showDialog(string(R.string.please_select_start_and_end_dates))
        } else {
            // The picker stays open until both dates are given, because it is closed only here.
            showDateRangeDialog.value = false
            suspendHolds(dateRangeHolds, startDate, endDate)
        }
    }

    fun unsuspendHolds(items: List<V3MyHoldsResult>) {
        accountRequest(itemIds = holdIds(items))?.let { send(NetworkRequest.AccountHoldsUnSuspendItems(it)) }
    }

    fun cancelHolds(items: List<V3MyHoldsResult>) {
        accountRequest(itemIds = holdIds(items))?.let { send(NetworkRequest.AccountHoldsCancelItems(it)) }
    }

    fun changeHoldsPickupLocation(items: List<V3MyHoldsResult>, location: PickupLocations) {
        // A location without a value sends an empty pickup location.
        accountRequest(itemIds = holdIds(items), pickupLocation = location.value.orEmpty())
            ?.let { send(NetworkRequest.AccountHoldsModifyPickupLocation(it)) }
    }

    override fun onAccountGetHolds(response: V3ListResponse<V3MyHoldsResult>, isAdditional: Boolean) {
        loadingStateHolder.hideLoadingIndicator()
        holds.receive(response, isAdditional)
    }

    override fun onAccountHoldsSuspendItems(response: V3AccountRequestResponse) = holdsChanged(R.string.suspend_items, response)

    override fun onAccountHoldsUnSuspendItems(response: V3AccountRequestResponse) = holdsChanged(R.string.unsuspend_items, response)

    override fun onAccountHoldsCancelItems(response: V3AccountRequestResponse) = holdsChanged(R.string.cancel_items, response)

    override fun onAccountHoldsModifyPickupLocation(response: V3AccountRequestResponse) =
        holdsChanged(R.string.modify_pickup_location, response)

    private fun holdsChanged(titleRes: Int, response: V3AccountRequestResponse) {
        showActionResult(titleRes, response)
        selectedHolds.value = emptySet()
        // Page 1 is reloaded, so the list shows the changed holds.
        getV3MyHolds()
    }

    // Fines and reading history

    fun getV3FinesFees() = loadPage(finesFees, false) { NetworkRequest.AccountGetFinesFees(it) }

    fun getAdditionalFinesFeesResults() = loadPage(finesFees, true) { NetworkRequest.AccountGetFinesFees(it) }

    fun shouldReloadFinesFees(): Boolean = finesFees.reloading

    override fun onAccountGetFinesFees(response: V3ListResponse<V3FinesFeesResult>, isAdditional: Boolean) {
        loadingStateHolder.hideLoadingIndicator()
        finesFees.receive(response, isAdditional)
    }

    fun getV3ReadingHistory() = loadPage(readingHistory, false) { NetworkRequest.AccountGetReadingHistory(it) }

    fun getAdditionalV3ReadingHistoryResults() = loadPage(readingHistory, true) { NetworkRequest.AccountGetReadingHistory(it) }

    fun shouldReloadReadingHistory(): Boolean = readingHistory.reloading

    override fun onAccountGetReadingHistory(response: V3ListResponse<V3ReadingHistoryResult>, isAdditional: Boolean) {
        loadingStateHolder.hideLoadingIndicator()
        readingHistory.receive(response, isAdditional)
    }

    // Events (no NetworkRequest subtype: the interface manager is called directly)

    fun startEventSearch() = searchEvents(1)

    fun getAdditionalV3EventResults() {
        // Stops once the last page has been read, in the same way as loadPage.
        if (events.page < events.totalPages) searchEvents(events.page + 1)
    }

    fun shouldReloadEventResults(): Boolean = events.reloading

    private fun searchEvents(page: Int) {
        // Only a new search marks a reload. Later pages leave the flag as it is.
        if (page == 1) events.reloading = true
        searchedEventFilters = eventFilters.value
        // The search term and filters are read at the moment of the call.
        val request = EventRequest(configStateHolder.appcode, configStateHolder.libcode, eventSearchTerm.value, page, eventFilters.value)
        viewModelScope.launch {
            loadingStateHolder.showLoadingIndicator()
            runCatching { v3NetworkInterfaceManager.getV3EventSearchResults(request) }
                .onSuccess {
                    loadingStateHolder.hideLoadingIndicator()
                    // The count is bumped before the results arrive, and page > 1 appends to the
                    // list instead of replacing it.
                    if (page == 1) eventSearchCount.value++
                    events.receive(it, page > 1)
                }
                .onFailure {
                    // Clears a pending reload so that a failed new search does not stay marked as
                    // reloading.
                    events.reloading = false
                    onNetworkFailure(R.string.something_went_wrong_please_try_again_later)
                }
        }
    }

    fun setSelectedEvent(event: V3EventSearchResult) {
        _selectedEvent.value = event
        navigationManager.navigateByRoute("eventDetails")
    }

    // Mobile card form

    fun loadMobileCardForm() {
        viewModelScope.launch {
            loadingStateHolder.showLoadingIndicator()
            runCatching { v3NetworkInterfaceManager.getV3MobileCardForm() }
                .onSuccess { form ->
                    loadingStateHolder.hideLoadingIndicator()
                    // A null form leaves the previous form in place. The indicator is hidden
                    // either way.
                    form?.let { _mobileCardForm.value = it }
                }
                .onFailure { onNetworkFailure(R.string.something_went_wrong_please_try_again_later) }
        }
    }

    // Library information

    fun setSelectedBranch(branch: Branch) {
        _selectedBranch.value = branch
    }

    fun setSelectedBranchTitle(title: String) {
        selectedBranchTitle.value = title
    }

    fun onClickLibraryBranch(branch: Branch) {
        setSelectedBranch(branch)
        navigationManager.navigateByRoute("libraryInformationDetails", branch.name.orEmpty())
    }

    /** True with location permission; otherwise explains why it is needed. */
    fun locationCheck(context: Context): Boolean {
        // Either fine or coarse location permission is enough.
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) {
            // openCameraSettings opens this app's details page, which is also where the location
            // permission can be changed.
            showDialog(
                string(R.string.permission_to_access_location_is_required_for_this_function_to_work_would_you_like_to_open_settings_and_update_permissions_now),
                string(R.string.location_permissions_denied),
                listOf(button(R.string.open_settings) { openCameraSettings(context) }, button(R.string.cancel))
            )
        }
        return granted
    }

    /** "closest" first reads the device's last known location, which the branch list sorts by. */
    fun sortByUserLocation(sortTerm: String, context: Context) {
        // Only "closest" needs permission and a location. If either is missing, branchSortTerm is
        // left unchanged.
        if (sortTerm == "closest") {
            if (!locationCheck(context)) return
            val location = lastKnownLocation(context)
            if (location == null) {
                showDialog(
                    string(R.string.location_is_required_for_this_function_to_work_would_you_like_to_open_settings_and_enable_location_now),
                    string(R.string.location_disabled),
                    listOf(button(R.string.open_settings) { startActivity(context, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) },
                        button(R.string.cancel))
                )
                return
            }
            // Set before branchSortTerm changes, so the location is in place when the new sort
            // term is observed.
            LibraryInformationViewModel.userLocation = location
        }
        branchSortTerm.value = sortTerm
    }

    /**
     * The only caller checks location permission before calling this.
     */
    @SuppressLint("MissingPermission")
    private fun lastKnownLocation(context: Context): Location? {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        // GPS is tried first, then the network provider. Any exception from a provider counts as
        // no fix from that provider.
        return listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .firstNotNullOfOrNull { runCatching { manager.getLastKnownLocation(it) }.getOrNull() }
    }

    // Scan ISBN

    fun cameraPermissionGranted(): Boolean =
        ContextCompat.checkSelfPermission(application, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    /** Without the camera, the ISBN can be typed in, or the permission granted in the settings. */
    fun checkISBNCamera() = showDialog(
        string(R.string.permission_to_access_camera_is_required_for_this_function_to_work_please_use_manual_entry_or_update_permissions),
        string(R.string.camera_permissions_denied),
        listOf(
            button(R.string.manual_entry) { showScanISBNSearchDialog() },
            button(R.string.open_settings) { openCameraSettings(application) },
            button(R.string.cancel)
        )
    )

    /**
     * A blank entry shows a prompt to enter an ISBN. Otherwise the ISBN is trimmed before the
     * search.
     */
    fun showScanISBNSearchDialog() {
        inputDialogState.value = AppInputDialogState(string(R.string.manually_enter_isbn), string(R.string.isbn_number)) { isbn ->
            if (isbn.isBlank()) showDialog(string(R.string.please_enter_an_isbn)) else searchCatalogByISBN(isbn.trim())
        }
    }

    /** The answer goes to the catalog, which opens the item or says there is none. */
    fun searchCatalogByISBN(isbn: String) =
        send(NetworkRequest.CatalogSearchISBN(CatalogRequest(configStateHolder.appcode, configStateHolder.libcode, isbn = isbn)))

    // Self checkout

    fun checkCameraPermissionState(): CameraState =
        if (cameraPermissionGranted()) CameraState.SelfCheckoutCameraPermissionGranted else CameraState.SelfCheckoutCameraPermissionDenied

    fun showSelfCheckoutBarcodeInputDialog(context: Context) {
        inputDialogState.value = AppInputDialogState(
            string(R.string.manual_checkout), string(R.string.enter_barcode_number_below_to_checkout_the_item)
        ) { checkoutWithBarcode(it, context) }
    }

    fun checkoutWithBarcode(barcode: String, context: Context) {
        val itemBarcode = barcode.trim()
        // A blank barcode sends nothing and shows nothing.
        if (itemBarcode.isEmpty()) return
        // Stored before the request, so onAccountSelfCheckout can name the item when the reply has
        // no per-item results.
        selfCheckoutBarcode = itemBarcode
        accountRequest(itemIds = listOf(itemBarcode))?.let { send(NetworkRequest.AccountSelfCheckout(it)) }
    }

    /** Adds what was checked out (with its due date), or why not, to the session's results. */
    override fun onAccountSelfCheckout(response: V3AccountRequestResponse) {
        loadingStateHolder.hideLoadingIndicator()
        val data = response.responseData
        // When the reply has no per-item results, a single result is built from the barcode and
        // the overall reply. A missing success becomes 0, which is a failure.
        val results = data?.results.orEmpty().ifEmpty {
            listOf(V3ActionResult(itemId = selfCheckoutBarcode, success = data?.success ?: 0,
                message = data?.message ?: string(R.string.mobile_checkout_error)))
        }
        // Results build up over the session until homeReset empties the list.
        _selfCheckoutResults.value = _selfCheckoutResults.value.orEmpty() + results
    }

    /**
     * RFID self checkout needs NFC. RFID reading is a device function this build has no reader for
     * (a stand-in), so with NFC on it offers the barcode checkout.
     */
    fun checkNFCCapability() {
        // getDefaultAdapter returns null on a device without NFC hardware.
        val adapter = NfcAdapter.getDefaultAdapter(application)
        val state = when {
            adapter == null -> NFCState.NoNFCCapability
            !adapter.isEnabled -> NFCState.SelfCheckoutNFCDisabled
            else -> NFCState.SelfCheckoutNFCEnabled
        }
        // Only with NFC enabled is the barcode checkout offered, through openSelfCheckout.
        when (state) {
            NFCState.NoNFCCapability -> showDialog(string(R.string.rfid_mobile_checkout_not_supported), string(R.string.sorry))
            NFCState.SelfCheckoutNFCDisabled -> showDialog(
                string(R.string.turn_on_nfc), string(R.string.nfc_turned_off),
                listOf(button(R.string.open_settings) { startActivity(application, Intent(Settings.ACTION_NFC_SETTINGS)) },
                    button(R.string.cancel))
            )
            else -> showDialog(
                "RFID reading is not available in this build (device stand-in); items can be checked out by barcode.",
                string(R.string.checkout),
                listOf(button(R.string.manual_checkout) { openSelfCheckout() }, button(R.string.cancel))
            )
        }
    }

    private fun openSelfCheckout() {
        val accounts = accountStateHolder.allAccounts.value.orEmpty()
        // When exactly one account is stored and none is selected, that account is selected
        // automatically.
        if (accountStateHolder.selectedAccount == null && accounts.size == 1) accountStateHolder.selectedAccount = accounts.first()
        // Set so that the login or listing shown on the way continues on to selfCheckout.
        pendingAccountDestination = if (accountStateHolder.selectedAccount == null) "selfCheckout" else "account"
        navigationManager.navHostController?.navigate(
            when {
                accountStateHolder.selectedAccount != null -> "selfCheckout"
                // The "Override" route shows the account listing. destinationFrom later strips the
                // suffix and returns to "selfCheckout".
                accounts.isNotEmpty() -> "selfCheckoutOverride"
                else -> "accountUnauthenticated"
            }
        )
    }

    // Alert topics and logs

    fun storageSaveAlertTopicPreferences() {
        // Saves the selected topic ids on the device only. Registering them with the server is a
        // separate call.
        sharedPreferenceFunctions.topicIds = deviceInfoStateHolder.selectedTopicIds()
    }

    /**
     * The silent flag decides both whether the loading indicator is shown and whether
     * onAlertsRegister reports the outcome.
     */
    fun requestV3AlertsRegister(isSilentRequest: Boolean, navigateBackOnSave: Boolean) = send(
        NetworkRequest.AlertsRegister(alertsRequest(deviceInfoStateHolder.selectedTopicIds()), isSilentRequest, navigateBackOnSave),
        silent = isSilentRequest
    )

    override fun onAlertsRegister(response: V3AlertsRegisterResponse, isSilentRequest: Boolean, navigateBackOnSave: Boolean) {
        loadingStateHolder.hideLoadingIndicator()
        // The navigation back happens before the outcome dialog is shown.
        if (navigateBackOnSave) backPressed()
        if (!isSilentRequest) {
            showDialog(string(
                if (response.responseData?.success == 1) R.string.your_alert_preferences_have_been_saved_successfully
                else R.string.we_were_unable_to_save_your_alert_topic_preferences_please_try_again_later
            ))
        }
    }

    /** The server's record of this device's topics replaces the stored one. */
    override fun onAlertsRetrieve(response: V3AlertsRetrieveResponse) {
        // A reply without topic ids leaves the stored ones in place.
        response.responseData?.topicIds?.let {
            sharedPreferenceFunctions.topicIds = it
            deviceInfoStateHolder.setAlertTopics(alertTopics())
        }
    }

    /**
     * The entries are joined with " | ". A null entry appears as the text "null".
     */
    fun requestV3LogEntryBaseScreenName(entries: List<Any?>) =
        send(NetworkRequest.SilentLogReport(logRequest(entries.joinToString(" | "))), silent = true)

    fun sendErrorLog(message: String) = send(NetworkRequest.SilentErrorLogReport(logRequest(message)), silent = true)

    companion object {
        private const val SUSPENDED = "suspended"
        // The account pages that handleCustomButtonClick keeps as the pending destination.
        private val ACCOUNT_DESTINATIONS =
            listOf("account", "checkouts", "holds", "finesFees", "readingHistory", "cardWallet", "selfCheckout")
    }
}
