/*
 * Maps route strings to page descriptions and drives navigation through a NavHostController,
 * redirecting routes based on account, permission and branch state. The init block fills pageMap
 * from the library's screen configuration and its custom screens, and sets homeRoute from the
 * custom screen marked as first. navigateByRoute chooses the real destination, starts data loads
 * on MainViewModel and passes the route to the controller. setCurrentPage looks a route up in
 * pageMap, moves the old page into previousPage, publishes the new one and reports it to
 * analytics. pendingLabel carries a label from navigateByRoute to the next setCurrentPage call, so
 * that order matters.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.navigation.NavHostController
import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.account.AccountStateHolder
import com.pritetor.capiramobilev3.base.DeviceInfoStateHolder
import com.pritetor.capiramobilev3.base.LoadingStateHolder
import com.pritetor.capiramobilev3.base.data.CustomText
import com.pritetor.capiramobilev3.base.data.V3Config
import com.pritetor.capiramobilev3.base.data.V3Page
import com.pritetor.capiramobilev3.base.data.getBoolean
import com.pritetor.capiramobilev3.base.data.toLocale
import com.pritetor.capiramobilev3.catalog.CatalogViewModel

/**
 * navHostController is a mutable, nullable property, so it can be attached after construction;
 * while it is null, every navigate, navigateUp and popUpTo call here does nothing.
 */
data class NavigationManager(
    val mainViewModel: MainViewModel,
    val catalogViewModel: CatalogViewModel,
    val loadingStateHolder: LoadingStateHolder,
    val deviceInfoStateHolder: DeviceInfoStateHolder,
    val accountStateHolder: AccountStateHolder,
    var navHostController: NavHostController? = null,
    val onScreenViewAnalytics: (String) -> Unit
) {
    /**
     * Read once at construction, so pageMap and the branch check reflect the config object held by
     * mainViewModel at that moment.
     */
    private val config: V3Config = mainViewModel.config
    /**
     * neverEqualPolicy makes every assignment notify observers, even when setCurrentPage assigns
     * the same page object again after changing its label or search suffix in place.
     */
    val currentPage = mutableStateOf(V3Page(route = "", label = "", labelResource = 0, identifier = ""), neverEqualPolicy())
    /**
     * Keys are nullable because custom screens are stored under their raw id, which may be null,
     * while built-in screens use fixed route names.
     */
    private val pageMap: HashMap<String?, V3Page> = HashMap()
    val previousPage = mutableStateOf(V3Page(route = "", label = "", labelResource = 0, identifier = ""))
    /**
     * Set by every navigateByRoute call, including to an empty string, and read by setCurrentPage.
     */
    private var pendingLabel: String = ""

    init {
        // Built-in screens are registered only when screenConfig exists; without it, only custom
        // screens end up in pageMap.
        config.libraryConfiguration?.screenConfig?.let {
            addScreenToMap("accountListing", labelResource = R.string.account_listing, identifier = "Account Listing")
            addScreenToMap("ssoAddAccount", labels = it.accountLoginInformation?.screenNameLabels,
                identifier = it.accountLoginInformation?.screenIdentifier)
            addScreenToMap("addAccount", labels = it.accountLoginInformation?.screenNameLabels,
                identifier = it.accountLoginInformation?.screenIdentifier)
            addScreenToMap("account", labels = it.myAccount?.screenNameLabels,
                identifier = it.myAccount?.screenIdentifier)
            addScreenToMap("accountUnauthenticated", labels = it.myAccount?.screenNameLabels,
                identifier = it.myAccount?.screenIdentifier)
            // Each "Override" route shares the account listing label and identifier, so the
            // redirect shown when several accounts exist and none is selected reports itself as
            // the account listing.
            addScreenToMap("checkoutsOverride", labelResource = R.string.account_listing, identifier = "Account Listing")
            addScreenToMap("checkouts", labels = it.checkouts?.screenNameLabels,
                identifier = it.checkouts?.screenIdentifier)
            addScreenToMap("holdsOverride", labelResource = R.string.account_listing, identifier = "Account Listing")
            addScreenToMap("holds", labels = it.holds?.screenNameLabels,
                identifier = it.holds?.screenIdentifier)
            addScreenToMap("finesFeesOverride", labelResource = R.string.account_listing, identifier = "Account Listing")
            addScreenToMap("finesFees", labels = it.finesFees?.screenNameLabels,
                identifier = it.finesFees?.screenIdentifier)
            addScreenToMap("readingHistoryOverride", labelResource = R.string.account_listing, identifier = "Account Listing")
            addScreenToMap("readingHistory", labels = it.readingHistory?.screenNameLabels,
                identifier = it.readingHistory?.screenIdentifier)
            addScreenToMap("cardWalletOverride", labelResource = R.string.account_listing, identifier = "Account Listing")
            addScreenToMap("cardWallet", labels = it.digitalCardInformation?.screenNameLabels,
                identifier = it.digitalCardInformation?.screenIdentifier)
            addScreenToMap("moreCollections", labelResource = R.string.more_collections, identifier = "More Collections")
            addScreenToMap("advancedSearch", labelResource = R.string.search_catalog, identifier = it.searchCatalog?.screenIdentifier)
            addScreenToMap("catalogDetails", labelResource = R.string.catalog_details, identifier = "Catalog Details")
            addScreenToMap("requestItem", labelResource = R.string.request_item, identifier = "Request Item")
            addScreenToMap("events", labels = it.events?.screenNameLabels,
                identifier = it.events?.screenIdentifier)
            addScreenToMap("eventDetails", labelResource = R.string.event_details, identifier = "Event Details")
            addScreenToMap("libraryInformation", labels = it.libraryInformation?.screenNameLabels,
                identifier = it.libraryInformation?.screenIdentifier)
            addScreenToMap("libraryInformationDetails", labelResource = R.string.library_details, identifier = "Library Details")
            addScreenToMap("scanISBN", labels = it.scanISBN?.screenNameLabels,
                identifier = it.scanISBN?.screenIdentifier)
            addScreenToMap("selfCheckoutOverride", labelResource = R.string.account_listing, identifier = "Account Listing")
            addScreenToMap("selfCheckout", labels = it.selfCheckout?.screenNameLabels,
                identifier = it.selfCheckout?.screenIdentifier)
            addScreenToMap("alertTopics", labels = it.alertTopics?.screenNameLabels,
                identifier = it.alertTopics?.screenIdentifier)
            addScreenToMap("alertTopicsFullscreen", labels = it.alertTopics?.screenNameLabels,
                identifier = it.alertTopics?.screenIdentifier)
            addScreenToMap("librarySelection", labelResource = R.string.library_selection, identifier = "Library Selection")
            addScreenToMap("mobileCardForm", labelResource = R.string.mobile_card_signup, identifier = "Mobile Card Signup")
        }
        // Custom screens are added after the built-in ones, so a custom screen whose id matches a
        // built-in route replaces that entry. If several are marked first, the last one in the
        // list sets homeRoute.
        config.libraryConfiguration?.customScreens?.forEach {

            val mapScreen = V3Page(
                route = it.id ?: "",
                label = it.screenNameLabels?.toLocale() ?: "",
                identifier = it.screenIdentifier ?: "",
                isHomePage = it.isFirstScreen == 1
                )

            if (mapScreen.isHomePage) {
                homeRoute = mapScreen.route
            }
            pageMap[it.id] = mapScreen
        }
    }

    /**
     * Adds a screen to the page map under the given route
     * @param route The string which identifies the screen in question
     * @param labels	A custom text object provided by V3 which contains the name of the screen labels
     * @param labelResource The string resource used for the label, 0 if none
     * @param identifier The identifier reported for the screen, empty if null
     * @param isHomePage Whether the screen is the home page
     */
    private fun addScreenToMap(
        route: String,
        labels: CustomText? = null,
        labelResource: Int = 0,
        identifier: String?,
        isHomePage : Boolean = false,
    ) {
        // A null identifier becomes an empty string, which is what onScreenViewAnalytics later
        // receives for that page.
        val setScreen = V3Page(
            route = route,
            label = getScreenLabel(labels),
            labelResource = labelResource,
            identifier = identifier ?: "",
            isHomePage = isHomePage
        )

        pageMap[route] = setScreen
    }

    /**
     * Returns the localized label from the CustomText, or an empty string if there is none
     */
    private fun getScreenLabel(labels: CustomText?): String = labels?.toLocale() ?: ""

    /**
     * Sets the current page using the page map, grabs the next page from the map and allows
     * pendinglabel to override the label that is in the map when it is not empty
     * @param route The route of what screen to set it to, it's a string value
     */
    fun setCurrentPage(route: String) {
        previousPage.value = currentPage.value
        // An unknown route leaves currentPage unchanged, but previousPage has already been
        // overwritten with the current page just above.
        val page = pageMap[route]

        page?.let {
            // The label is written onto the page object stored in pageMap, not onto a copy.
            if (pendingLabel.isNotEmpty()) {
                it.label = pendingLabel
            }

            // With search term "cats", the page gets the "searching" resource and suffixTerm
            // "cats"; with an empty term, it gets the "search catalog" resource and an empty
            // suffix.
            if (route == "advancedSearch") {
                it.labelResource =
                    if (catalogViewModel.catalogSearchTerm.value.isNotEmpty()) {
                        R.string.searching
                    } else {
                        R.string.search_catalog
                    }
                it.suffixTerm = catalogViewModel.catalogSearchTerm.value
            }

            currentPage.value = it

            // Runs for every known route, including repeated visits to the same page.
            onScreenViewAnalytics(it.identifier)
            // Reaching home clears main and catalog state and hides the loader. It then checks
            // alert topics only if the config has a topics list.
            if (route == homeRoute) {
                homeReset()
                mainViewModel.config.libraryConfiguration?.screenConfig?.alertTopics?.topics?.let {
                    if (deviceInfoStateHolder.shouldShowAlertTopicsFullScreen(it)) {
                        mainViewModel.dismissDialog()
                        // This re-enters navigateByRoute, which resets pendingLabel to empty
                        // before routing to the fullscreen alert topics page.
                        navigateByRoute("alertTopicsFullscreen")
                    } else {
                        deviceInfoStateHolder.setPreviouslyLaunched()
                    }
                }
            }
        }
    }

    /**
     * Any exception from navigate, such as for a route that is not in the graph, is caught and
     * ignored, so the screen stays where it is.
     */
    private fun navigateTo(destination: String) {
         try {
            navHostController?.navigate(destination)
        } catch (e: Exception) {
        }
    }


    /**
     * Like a switch, it redirects certain screens to a different screen.
     * Redirections:
     * Back -> Home (If the selected account is no longer available on the account listing)
     * Main Account -> AccountListing (If no account is selected and accounts exist)
     * Selfcheckout -> SelfCheckoutOverride (See Above), or an NFC capability check when RFID is enabled
     * MyCheckouts -> CheckoutsOverride (See Above)
     * MyHolds -> HoldsOverride (See Above)
     * ReadingHistory -> ReadingHistoryOverride (See Above)
     * FinesFees -> FinesFeesOverride (See Above)
     * CardWallet -> CardWalletOverride (See Above)
     * Account screens -> AccountUnauthenticated (If there are no accounts)
     * LibraryInfo -> LibraryInfoDetails (If only 1 Branch)
     */
    fun navigateByRoute(destination: String, label: String = "") {
        pendingLabel = label

        // The branches are tested in order, and "back" comes before homeRoute; if the current
        // screen is the account listing and the selected account is gone, back goes home instead
        // of up.
        if (destination == "back") {
            if (attemptingToUseInvalidAccount()) {
                navigateByRoute(homeRoute)

            } else {
                navHostController?.navigateUp()
            }
        } else if (destination == homeRoute) {
            navHostController?.navigate(homeRoute) {
                popUpTo(homeRoute) {
                    inclusive = true
                }
            }
        } else if (destination == "scanISBN") {
            // Without camera permission, nothing is navigated here; mainViewModel.checkISBNCamera
            // is called instead.
            if (mainViewModel.cameraPermissionGranted()) {
                navigateTo(destination)
            } else {
                mainViewModel.checkISBNCamera()
            }
        } else if (destination == "account") {
            navigateToAccountOption("accountListing", destination)
        } else if (destination == "selfCheckout") {
            navigateToAccountOption("selfCheckoutOverride", destination)
        } else if (destination == "checkouts") {
            navigateToAccountOption("checkoutsOverride", destination)
        } else if (destination == "holds") {
            navigateToAccountOption("holdsOverride", destination)
        } else if (destination == "readingHistory") {
            navigateToAccountOption("readingHistoryOverride", destination)
        } else if (destination == "finesFees") {
            navigateToAccountOption("finesFeesOverride", destination)
        } else if (destination == "cardWallet") {
            navigateToAccountOption("cardWalletOverride", destination)
        } else if (destination == "events") {
            // The event search is skipped only when the entry beneath the current screen is
            // eventDetails.
            if (shouldRetrieveEvents()) {
                mainViewModel.startEventSearch()
            }
            navigateTo(destination)
        } else if (destination == "libraryInformation") {
            navigateToLibraryInformation(destination)
        } else if (destination == "mobileCardForm") {
            mainViewModel.loadMobileCardForm()
            navigateTo(destination)
        } else {
            navigateTo(destination)
        }
    }


    /**
     * Pops back through clearToRoute, removing that route too, before pushing destination. With
     * the default, the accountUnauthenticated screen is removed from the stack.
     */
    fun navigateToWithBackClear(destination: String, clearToRoute: String = "accountUnauthenticated") {
        navHostController?.navigate(destination) {
            popUpTo(clearToRoute) {
                inclusive = true
            }
        }
    }

    private fun homeReset() {
        mainViewModel.homeReset()
        catalogViewModel.homeReset()
        loadingStateHolder.hideLoadingIndicator()
    }

    // The selected account is no longer among the stored accounts while on the account listing
    private fun attemptingToUseInvalidAccount(): Boolean {
        // Only applies while the account listing is shown; a null account list also returns false.
        if (currentPage.value.route == "accountListing") {
            val accounts = accountStateHolder.allAccounts.value
            if (accounts != null && !accounts.contains(accountStateHolder.selectedAccount)) {
                // Clears the stale selection as a side effect, so the check changes account state
                // as well as answering.
                accountStateHolder.selectedAccount = null
                return true
            }
        }
        return false
    }

    private fun shouldRetrieveEvents(): Boolean =
        navHostController?.previousBackStackEntry?.destination?.route != "eventDetails"

    /**
     * Only called for "account": the summary is reloaded unless the entry beneath the current
     * screen is one of the account detail screens.
     */
    private fun shouldRetrieveAccountSummary(): Boolean =
        !listOf("checkouts", "holds", "finesFees", "readingHistory", "cardWallet")
            .contains(navHostController?.previousBackStackEntry?.destination?.route)

    private fun shouldClearAccount(route: String): Boolean =
        !listOf("checkouts", "holds", "finesFees", "readingHistory", "cardWallet", "account", "selfCheckout")
            .contains(route)

    private fun navigateToLibraryInformation(destination: String) {
        val branches = config.branches
        // With exactly one branch, that branch is selected and the list is skipped; with zero or
        // more than one branch, the list route is opened.
        if (branches.size == 1) {
            mainViewModel.setSelectedBranch(branches.first())
            navigateTo("libraryInformationDetails")
        } else {
            navigateTo(destination)
        }
    }

    private fun navigateToAccountOption(override: String, destination: String) {
        // When self checkout uses RFID, only the NFC capability check runs here; no navigation or
        // account selection happens in this method.
        if (destination == "selfCheckout" && getBoolean(config.libraryConfiguration?.screenConfig?.selfCheckout?.isRFID)) {
            mainViewModel.checkNFCCapability()
        } else {
            // Exactly one stored account and no selection: that account is picked automatically,
            // so a single-account user skips the account listing.
            if (accountStateHolder.selectedAccount == null && accountStateHolder.allAccounts.value?.size == 1) {
                accountStateHolder.selectedAccount = accountStateHolder.allAccounts.value?.firstOrNull()
            } else if (shouldClearAccount(destination)) {
                accountStateHolder.clearSelectedAccount()
            }

            // Example: with two accounts and none selected, "holds" leads to "holdsOverride"; with
            // one account, it is auto-selected, holds are fetched and "holds" opens.
            if (accountStateHolder.selectedAccount != null) {
                if (shouldRetrieveAccountSummary()) {
                    if (destination == "account") {
                        mainViewModel.retrieveV3AccountSummary()
                    }
                }

                // Data for the selected account is requested before navigating; "account",
                // "selfCheckout" and "cardWallet" trigger no fetch in this step.
                when (destination) {
                    "holds" -> mainViewModel.getV3MyHolds()
                    "readingHistory" -> mainViewModel.getV3ReadingHistory()
                    "checkouts" -> mainViewModel.getV3MyCheckouts()
                    "finesFees" -> mainViewModel.getV3FinesFees()
                }

                navigateTo(destination)
            } else {

                // A null or empty account list sends the user to the unauthenticated account
                // screen instead of the override route.
                if (!accountStateHolder.allAccounts.value.isNullOrEmpty()) {
                    navigateTo(override)
                } else {
                    navigateTo("accountUnauthenticated")
                }
            }
        }
    }
}
