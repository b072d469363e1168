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
 * Builds the app's whole navigation graph. getConfig is read once when the builder runs, for the
 * custom-screen routes, and is passed down as a function so each screen reads the config current
 * at the time it uses it.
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
    // homeRoute has to match one of the routes registered in this builder, or NavHost fails when
    // it builds the graph. Some routes come from the config-driven custom screens, so a config
    // change can add or drop a route.
    NavHost(
        navController = navHostController,
        startDestination = homeRoute
    ) {
        //Home screens
        getConfig().libraryConfiguration?.customScreens?.forEach { tab ->
            composable(route = tab.id ?: "") {
                // A custom screen with a null id is registered under the empty route. Two such
                // screens share that route, and so do screens with equal ids.
                CustomScreenContent(
                    customScreen = tab,
                    getConfig = getConfig,
                    catalogViewModel = catalogViewModel,
                    mainViewModel = mainViewModel,
                    navigationManager = navigationManager,
                )
            }
        }

        //Account screens
        composable(route = "accountUnauthenticated") {
            accountUnauthenticatedScreen(
                getConfig = getConfig,
                navigationManager = navigationManager,
                mainViewModel = mainViewModel,
            )
        }
        // No onSelectAccountDestination is passed here, so selecting an account hands the empty
        // default to MainViewModel.selectAccount.
        composable(route = "accountListing") {
            AccountListing(
                accountStateHolder = accountStateHolder,
                mainViewModel = mainViewModel,
                getConfig = getConfig,
                navigationManager = navigationManager,
            )
        }
        composable(route = "ssoAddAccount") {
            ssoAddAccountScreen(
                getConfig = getConfig,
                mainViewModel = mainViewModel,
                navHostController = navHostController,
            )
        }
        composable(route = "addAccount") {
            addAccountScreen(
                getConfig = getConfig,
                loadingStateHolder = loadingStateHolder,
                mainViewModel = mainViewModel,
            )
        }
        composable(route = "account") {
            accountScreen(
                getConfig = getConfig,
                mainViewModel = mainViewModel,
                accountStateHolder = accountStateHolder,
                navigationManager = navigationManager,
            )
        }
        // Each section has an Override route and a plain route. The Override routes also take
        // getConfig and navigationManager; the plain routes get neither.
        composable(route = "checkoutsOverride") {
            checkoutsOverrideScreen(
                accountStateHolder = accountStateHolder,
                mainViewModel = mainViewModel,
                getConfig = getConfig,
                navigationManager = navigationManager,
            )
        }
        composable(route = "checkouts") {
            checkoutsScreen(
                mainViewModel = mainViewModel,
                accountStateHolder = accountStateHolder,
            )
        }
        composable(route = "holdsOverride") {
            holdsOverrideScreen(
                accountStateHolder = accountStateHolder,
                mainViewModel = mainViewModel,
                getConfig = getConfig,
                navigationManager = navigationManager,
            )
        }
        composable(route = "holds") {
            holdsScreen(
                mainViewModel = mainViewModel,
                accountStateHolder = accountStateHolder,
            )
        }
        composable(route = "finesFeesOverride") {
            finesFeesOverrideScreen(
                accountStateHolder = accountStateHolder,
                mainViewModel = mainViewModel,
                getConfig = getConfig,
                navigationManager = navigationManager,
            )
        }
        composable(route = "finesFees") {
            finesFeesScreen(
                mainViewModel = mainViewModel,
                accountStateHolder = accountStateHolder,
                getConfig = getConfig,

                )
        }
        composable(route = "readingHistoryOverride") {
            readingHistoryOverrideScreen(
                accountStateHolder = accountStateHolder,
                mainViewModel = mainViewModel,
                getConfig = getConfig,
                navigationManager = navigationManager,
            )
        }
        composable(route = "readingHistory") {
            readingHistoryScreen(
                mainViewModel = mainViewModel,
                accountStateHolder = accountStateHolder,
                catalogViewModel = catalogViewModel,
            )
        }
        composable(route = "cardWalletOverride") {
            cardWalletOverrideScreen(
                accountStateHolder = accountStateHolder,
                mainViewModel = mainViewModel,
                getConfig = getConfig,
                navigationManager = navigationManager,
            )
        }
        composable(route = "cardWallet") {
            cardWalletScreen(
                getConfig = getConfig,
                accountStateHolder = accountStateHolder,
                mainViewModel = mainViewModel,
            )
        }
        // Catalog routes take only the view models they read from. Their screens share
        // catalogViewModel, so state set on one catalog screen is visible on the others.
        composable(route = "moreCollections") {
            moreCollectionsScreen(
                catalogViewModel = catalogViewModel,
            )
        }
        composable(route = "advancedSearch") {
            advancedSearchScreen(
                getConfig = getConfig,
                catalogViewModel = catalogViewModel,
                drawerState = drawerState,
            )
        }
        composable(route = "catalogDetails") {
            catalogDetailsScreen(
                catalogViewModel = catalogViewModel,
            )
        }
        composable(route = "requestItem") {
            requestItemScreen(
                catalogViewModel = catalogViewModel,
                getConfig = getConfig,
                accountStateHolder = accountStateHolder,
                mainViewModel = mainViewModel,
                navigationManager = navigationManager,
            )
        }
        composable(route = "events") {
            eventsScreen(
                mainViewModel = mainViewModel,
                drawerState = drawerState,
            )
        }
        composable(route = "eventDetails") {
            eventDetailsScreen(
                mainViewModel = mainViewModel,
            )
        }
        composable(route = "libraryInformation") {
            libraryInformationScreen(
                getConfig = getConfig,
                mainViewModel = mainViewModel,
                sharedPreferenceFunctions = sharedPreferenceFunctions,
            )
        }
        composable(route = "libraryInformationDetails") {
            libraryInformationDetailsScreen(
                mainViewModel = mainViewModel,
                getConfig = getConfig,
            )
        }
        composable(route = "scanISBN") {
            scanIsbnScreen(
                mainViewModel = mainViewModel,
            )
        }
        composable(route = "selfCheckoutOverride") {
            selfCheckoutOverrideScreen(
                accountStateHolder = accountStateHolder,
                mainViewModel = mainViewModel,
                getConfig = getConfig,
                navigationManager = navigationManager,
            )
        }
        composable(route = "selfCheckout") {
            selfCheckoutScreen(
                mainViewModel = mainViewModel,
                getConfig = getConfig,
            )
        }
        composable(route = "alertTopics") {
            alertTopicsScreen(
                deviceInfoStateHolder = deviceInfoStateHolder,
            )
        }
        composable(route = "alertTopicsFullscreen") {
            alertTopicsFullscreenScreen(
                deviceInfoStateHolder = deviceInfoStateHolder,
                mainViewModel = mainViewModel,
            )
        }
        // Library selection gets the most dependencies of any route. It reads config and
        // preferences, navigates onward, and touches device, catalog and main state.
        composable(route = "librarySelection") {
            librarySelectionScreen(
                getConfig = getConfig,
                sharedPreferenceFunctions = sharedPreferenceFunctions,
                navigationManager = navigationManager,
                deviceInfoStateHolder = deviceInfoStateHolder,
                catalogViewModel = catalogViewModel,
                mainViewModel = mainViewModel,
            )
        }
        composable(route = "mobileCardForm") {
            mobileCardFormScreen(
                mainViewModel = mainViewModel,
            )
        }
    }

    // Placed after NavHost so it works with the same controller and drawer state. Closing the
    // drawer has to notify both view models, since each keeps its own drawer-related state.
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
 * Chooses the add-account route from the config. Any null link in the chain leaves useSSO null,
 * and getBoolean decides which branch that takes.
 */
private fun navigateToAccount(getConfig: () -> V3Config, manager: NavigationManager) {
    val useSSO = getConfig().libraryConfiguration?.screenConfig?.accountLoginInformation?.useSSO
    if (getBoolean(useSSO)) {
        manager.navigateByRoute("ssoAddAccount")
    } else {
        manager.navigateByRoute("addAccount")
    }
}

/**
 * Adapts AccountListingScreen to the shared state holders. The list and the current patron come
 * from accountStateHolder. Refresh, select, remove and back are delegated to mainViewModel.
 */
@Composable
private fun AccountListing(
    accountStateHolder: AccountStateHolder,
    mainViewModel: MainViewModel,
    getConfig: () -> V3Config,
    navigationManager: NavigationManager,
    onSelectAccountDestination: String = "",
) {
    // addAccount calls getConfig at click time, not at composition, so the SSO choice follows a
    // config loaded after this screen appeared.
    AccountListingScreen(
        patronList = accountStateHolder.allAccounts,
        refreshPatronList = mainViewModel::refreshPatronList,
        currentPatron = accountStateHolder.selectedAccount,
        addAccount = { navigateToAccount(getConfig, navigationManager) },
        selectAccount = { mainViewModel.selectAccount(it, onSelectAccountDestination) },
        removeAccount = mainViewModel::removeAccountDialog,
        onBackPressed = mainViewModel::backPressed,
    )
}
