/*
 * Builds the app's Compose navigation graph, mapping each route string to the screen that draws
 * it. Every screen gets the same view models, state holders, bottom drawer state and config
 * supplier, so all screens read and update shared state. The graph starts at homeRoute and adds
 * one destination per custom screen in the current config. It then adds fixed routes for account,
 * catalog, event, library, alert and self-checkout screens, and installs a back handler over the
 * same controller and drawer. navigateToAccount chooses the SSO or the plain add-account route
 * from config, and AccountListing wires the account list screen to the view model and that helper.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.material.BottomDrawerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.AccountStateHolder
import com.pritetor.capiramobilev3.account.view.AccountListingScreen
import com.pritetor.capiramobilev3.base.DeviceInfoStateHolder
import com.pritetor.capiramobilev3.base.LoadingStateHolder
import com.pritetor.capiramobilev3.base.data.SharedPreferenceFunctions
import com.pritetor.capiramobilev3.base.data.V3Config
import com.pritetor.capiramobilev3.base.data.getBoolean
import com.pritetor.capiramobilev3.catalog.CatalogViewModel

/**
 * Start destination of the graph: library selection until a config's first custom screen sets it
 * (NavigationManager's init).
 */
var homeRoute: String = "librarySelection"

/**
 * Composes the NavHost and then the back handler as siblings, both driven by the one
 * NavHostController. The config is read through getConfig() each time the builder runs rather than
 * being captured once. A null libraryConfiguration or null customScreens adds no custom routes,
 * and only the fixed routes below remain.
 */
@ExperimentalMaterialApi
@Composable
fun NavigationHost(
    navHostController: NavHostController,
    navigationManager: NavigationManager,
    mainViewModel: MainViewModel,
    catalogViewModel: CatalogViewModel,
    loadingStateHolder: LoadingStateHolder,
    deviceInfoStateHolder: DeviceInfoStateHolder,
    accountStateHolder: AccountStateHolder,
    drawerState: BottomDrawerState,
    sharedPreferenceFunctions: SharedPreferenceFunctions,
    getConfig: () -> V3Config,
) {
    // startDestination is read from the top-level homeRoute at composition. It must name a route
    // registered in this builder: either "librarySelection" or the route of one of the custom
    // screens added from the config.
    NavHost(
        navController = navHostController,
        startDestination = homeRoute
    ) {
        //Home screens
        getConfig().libraryConfiguration?.customScreens?.forEach { tab ->
            customScreenRoute(
                customScreen = tab,
                getConfig = getConfig,
                catalogViewModel = catalogViewModel,
                mainViewModel = mainViewModel,
                navigationManager = navigationManager,
            )
        }

        //Account screens
        composable(route = "accountUnauthenticated") {
            // For this route and most of the others, the helper's result is invoked with the back
            // stack entry passed to the composable block.
            LoggedOutAccountContent(
                getConfig = getConfig,
                navigationManager = navigationManager,
                mainViewModel = mainViewModel,
            )(it)
        }
        // Goes through the private AccountListing below and leaves onSelectAccountDestination at
        // its default of "", so choosing an account passes an empty destination to selectAccount.
        composable(route = "accountListing") {
            AccountListing(
                accountStateHolder = accountStateHolder,
                mainViewModel = mainViewModel,
                getConfig = getConfig,
                navigationManager = navigationManager,
            )
        }
        // Target of navigateToAccount when the config's useSSO flag is true. The NavHostController
        // is handed over directly here instead of the NavigationManager.
        composable(route = "ssoAddAccount") {
            NavigationHostSsoAddAccount(
                getConfig = getConfig,
                mainViewModel = mainViewModel,
                navHostController = navHostController,
            )(it)
        }
        // Target of navigateToAccount when useSSO is not true.
        composable(route = "addAccount") {
            NavigationHostAddAccountRoute(
                getConfig = getConfig,
                loadingStateHolder = loadingStateHolder,
                mainViewModel = mainViewModel,
            )(it)
        }
        composable(route = "account") {
            NavigationHostMyAccountRoute(
                getConfig = getConfig,
                mainViewModel = mainViewModel,
                accountStateHolder = accountStateHolder,
                navigationManager = navigationManager,
            )(it)
        }
        // "checkoutsOverride" and "checkouts" are separate routes with different screens. The
        // override variant also receives getConfig and navigationManager.
        composable(route = "checkoutsOverride") {
            NavigationHostCheckoutsRoute(
                accountStateHolder = accountStateHolder,
                mainViewModel = mainViewModel,
                getConfig = getConfig,
                navigationManager = navigationManager,
            )(it)
        }
        // Here a destination object is built and its Content is called with the entry, rather than
        // invoking the helper's result directly.
        composable(route = "checkouts") {
            MyCheckoutsDestination(
                mainViewModel = mainViewModel,
                accountStateHolder = accountStateHolder,
            ).Content(it)
        }
        // Shows the same AccountListingDestination, with the same arguments, as
        // "cardWalletOverride" below.
        composable(route = "holdsOverride") {
            AccountListingDestination(
                accountStateHolder = accountStateHolder,
                mainViewModel = mainViewModel,
                getConfig = getConfig,
                navigationManager = navigationManager,
            ).Content(it)
        }
        // Extension on the graph builder that registers its own route or routes; their names are
        // not written in this function.
        myHoldsRoute(
            viewModel = mainViewModel,
            accountStateHolder = accountStateHolder,
        )
        // The fines and fees screens and the reading-history account screen below are registered
        // the same way, through builder extensions rather than composable(route = ...).
        finesFeesAccountRoute(
            accountStateHolder = accountStateHolder,
            viewModel = mainViewModel,
            getConfig = getConfig,
            navigationManager = navigationManager,
        )
        finesFeesRoute(
            viewModel = mainViewModel,
            accountStateHolder = accountStateHolder,
            getConfig = getConfig,
        )
        readingHistoryAccountRoute(
            accountStateHolder = accountStateHolder,
            viewModel = mainViewModel,
            getConfig = getConfig,
            navigationManager = navigationManager,
        )
        // The only account route that also receives catalogViewModel.
        composable(route = "readingHistory") {
            ReadingHistoryDestination(
                mainViewModel = mainViewModel,
                accountStateHolder = accountStateHolder,
                catalogViewModel = catalogViewModel,
            )(it)
        }
        composable(route = "cardWalletOverride") {
            AccountListingDestination(
                accountStateHolder = accountStateHolder,
                mainViewModel = mainViewModel,
                getConfig = getConfig,
                navigationManager = navigationManager,
            )(it)
        }
        // Together with "cardWalletOverride" above, one route lists accounts and the other shows
        // the card wallet, each with its own destination.
        composable(route = "cardWallet") {
            CardWalletDestination(
                getConfig = getConfig,
                accountStateHolder = accountStateHolder,
                mainViewModel = mainViewModel,
            )(it)
        }
        composable(route = "moreCollections") {
            CarouselsDestination(
                catalogViewModel = catalogViewModel,
            )(it)
        }
        // The search and event screens both receive the shared drawerState, which the back handler
        // below also inspects.
        composable(route = "advancedSearch") {
            NavigationHostSearchContent(
                getConfig = getConfig,
                catalogViewModel = catalogViewModel,
                drawerState = drawerState,
            )(it)
        }
        composable(route = "catalogDetails") {
            ItemDetailsContent(
                catalogViewModel = catalogViewModel,
            )(it)
        }
        // Receives navigationManager as well as the catalog and account holders, so this screen
        // can move to other routes.
        composable(route = "requestItem") {
            RequestItemContent(
                catalogViewModel = catalogViewModel,
                getConfig = getConfig,
                accountStateHolder = accountStateHolder,
                mainViewModel = mainViewModel,
                navigationManager = navigationManager,
            )(it)
        }
        composable(route = "events") {
            EventSearchContent(
                mainViewModel = mainViewModel,
                drawerState = drawerState,
            )(it)
        }
        composable(route = "eventDetails") {
            EventDetailsContent(
                mainViewModel = mainViewModel,
            )(it)
        }
        // One of two screens here given sharedPreferenceFunctions; the other is library selection.
        composable(route = "libraryInformation") {
            LibraryInformationContent(
                getConfig = getConfig,
                mainViewModel = mainViewModel,
                sharedPreferenceFunctions = sharedPreferenceFunctions,
            )(it)
        }
        composable(route = "libraryInformationDetails") {
            BranchDetailsContent(
                mainViewModel = mainViewModel,
                getConfig = getConfig,
            )(it)
        }
        composable(route = "scanISBN") {
            ScanISBNContent(
                mainViewModel = mainViewModel,
            )(it)
        }
        composable(route = "selfCheckoutOverride") {
            SelfCheckoutContent(
                accountStateHolder = accountStateHolder,
                mainViewModel = mainViewModel,
                getConfig = getConfig,
                navigationManager = navigationManager,
            )(it)
        }
        composable(route = "selfCheckout") {
            SelfCheckoutRoute(
                mainViewModel = mainViewModel,
                getConfig = getConfig,
            )(it)
        }
        // Both alert-topic routes share deviceInfoStateHolder; only the fullscreen one also gets
        // mainViewModel.
        composable(route = "alertTopics") {
            AlertTopicsSelectionRoute(
                holder = deviceInfoStateHolder,
            )(it)
        }
        composable(route = "alertTopicsFullscreen") {
            AlertTopicsFullScreenRoute(
                holder = deviceInfoStateHolder,
                viewModel = mainViewModel,
            )(it)
        }
        // Matches homeRoute's initial value, so this route has to stay registered or the graph has
        // no valid start until a config sets homeRoute.
        composable(route = "librarySelection") {
            NavigationHostLibrarySelection(
                getConfig = getConfig,
                sharedPreferenceFunctions = sharedPreferenceFunctions,
                navigationManager = navigationManager,
                deviceInfoStateHolder = deviceInfoStateHolder,
                catalogViewModel = catalogViewModel,
                mainViewModel = mainViewModel,
            )(it)
        }
        composable(route = "mobileCardForm") {
            NavigationHostMobileCardForm(
                mainViewModel = mainViewModel,
            )(it)
        }
    }

    // Composed after the NavHost with the same controller and drawer. When the drawer is closed it
    // notifies both mainViewModel and catalogViewModel, and it forwards back presses to
    // mainViewModel.backPressed.
    NavigationBackHandler(
        navHostController = navHostController,
        drawerState = drawerState,
        hideLoadingIndicator = loadingStateHolder::hideLoadingIndicator,
        drawerClosed = {
            mainViewModel.drawerClosed()
            catalogViewModel.drawerClosed()
        },
        onBackPressed = mainViewModel::backPressed
    )
}

/**
 * Picks the add-account screen from config. For example, when useSSO resolves to true it navigates
 * to "ssoAddAccount"; for any other result of getBoolean it navigates to "addAccount". Both routes
 * are registered in NavigationHost above.
 */
internal fun navigateToAccount(getConfig: () -> V3Config, manager: NavigationManager) {
    // The safe-call chain yields null when libraryConfiguration, screenConfig or
    // accountLoginInformation is missing. That null still goes to getBoolean, which makes the
    // choice.
    val useSSO = getConfig().libraryConfiguration?.screenConfig?.accountLoginInformation?.useSSO
    if (getBoolean(useSSO)) {
        manager.navigateByRoute("ssoAddAccount")
    } else {
        manager.navigateByRoute("addAccount")
    }
}

/**
 * Adapts AccountListingScreen to the shared state. The list and the selected account come from
 * accountStateHolder; refresh, select, remove and close go to mainViewModel; adding an account
 * goes through navigateToAccount.
 */
@Composable
private fun AccountListing(
    accountStateHolder: AccountStateHolder,
    mainViewModel: MainViewModel,
    getConfig: () -> V3Config,
    navigationManager: NavigationManager,
    onSelectAccountDestination: String = "",
) {
    // onSelectAccount forwards the tapped account together with onSelectAccountDestination.
    // onClose uses the same backPressed that the back handler calls, so closing this screen and
    // pressing back take the same path.
    AccountListingScreen(
        accountListingResultsState = accountStateHolder.allAccounts,
        refreshList = mainViewModel::refreshPatronList,
        account = accountStateHolder.selectedAccount,
        onAddAccount = { navigateToAccount(getConfig, navigationManager) },
        onSelectAccount = { mainViewModel.selectAccount(it, onSelectAccountDestination) },
        onRemoveAccount = mainViewModel::removeAccountDialog,
        onClose = mainViewModel::backPressed,
    )
}
