/*
 * Starts the app. onCreate builds every state holder, the network caller, the account repository
 * and both view models by hand, links them together, applies the stored config's theme and starts
 * the view model's first requests, all before any content is set. The content is keyed by the view
 * model's config version, so each config replacement discards the navigation controller, the
 * NavigationManager and every remembered value below, and composes them again. AppContent stacks a
 * Scaffold with the top bar, the bottom bar and the navigation host under the app-wide dialogs and
 * the loading bar. AppTopBar chooses its bar from the current page's route.
 */
package com.pritetor.capiramobilev3

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomDrawerValue
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberBottomDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.rememberNavController
import com.pritetor.capiramobilev3.account.AccountStateHolder
import com.pritetor.capiramobilev3.account.view.HoldsDateRangeHost
import com.pritetor.capiramobilev3.account.view.MyAccountTopBar
import com.pritetor.capiramobilev3.base.DeviceInfoStateHolder
import com.pritetor.capiramobilev3.base.LoadingStateHolder
import com.pritetor.capiramobilev3.base.analytics.Analytics
import com.pritetor.capiramobilev3.base.config.ConfigStateHolder
import com.pritetor.capiramobilev3.base.data.ContextFunctions
import com.pritetor.capiramobilev3.base.data.SharedPreferenceFunctions
import com.pritetor.capiramobilev3.base.data.getBoolean
import com.pritetor.capiramobilev3.base.data.getBrightness
import com.pritetor.capiramobilev3.base.navigation.NavigationHost
import com.pritetor.capiramobilev3.base.navigation.NavigationManager
import com.pritetor.capiramobilev3.base.navigation.NavigationObserver
import com.pritetor.capiramobilev3.base.network.V3NetworkCaller
import com.pritetor.capiramobilev3.base.network.V3NetworkCore
import com.pritetor.capiramobilev3.base.network.V3NetworkInterfaceManager
import com.pritetor.capiramobilev3.base.network.V3NetworkResponseManager
import com.pritetor.capiramobilev3.base.utility.AppLogger
import com.pritetor.capiramobilev3.catalog.CatalogViewModel
import com.pritetor.capiramobilev3.di.network.AccountAPI
import com.pritetor.capiramobilev3.di.repository.AccountRepository
import com.pritetor.capiramobilev3.ui.container.AppDialog
import com.pritetor.capiramobilev3.ui.container.AppInputDialog
import com.pritetor.capiramobilev3.ui.container.BottomNavigationBar
import com.pritetor.capiramobilev3.ui.container.LoadingBar
import com.pritetor.capiramobilev3.ui.theme.V3AccountHeaderBackground
import com.pritetor.capiramobilev3.ui.theme.V3BaseTheme
import com.pritetor.capiramobilev3.ui.theme.V3Theme
import com.pritetor.capiramobilev3.ui.theme.applyConfig
import kotlinx.coroutines.Dispatchers

/**
 * The app's start: builds the app's classes by hand, shows the config's screens and asks the server
 * for a newer config.
 */
class MainActivity : ComponentActivity() {

    /**
     * Set in onCreate before setContent, so composables can read it. Being lateinit, reading it
     * any earlier throws.
     */
    lateinit var mainViewModel: MainViewModel
    lateinit var catalogViewModel: CatalogViewModel
    /**
     * Assigned the first time AppContent composes, and assigned again with a new manager each time
     * the keyed content is rebuilt for a new config.
     */
    lateinit var navigationManager: NavigationManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every object built below receives the application context rather than this activity.
        val contextFunctions = ContextFunctions(applicationContext)
        val sharedPreferenceFunctions = SharedPreferenceFunctions(applicationContext)
        // Each holder is created once and the same instance is passed to every consumer below. The
        // appcode and libcode set by useLibrary therefore live in one shared place.
        val configStateHolder = ConfigStateHolder()
        val loadingStateHolder = LoadingStateHolder()
        val accountStateHolder = AccountStateHolder(sharedPreferenceFunctions)
        val deviceInfoStateHolder = DeviceInfoStateHolder(sharedPreferenceFunctions)
        // One interface manager is shared by the caller and the main view model, which calls it
        // directly for event searches and the mobile card form.
        val v3NetworkInterfaceManager = V3NetworkInterfaceManager(V3NetworkCore(), configStateHolder)
        val v3NetworkCaller = V3NetworkCaller(
            v3NetworkInterfaceManager,
            V3NetworkResponseManager(contextFunctions, sharedPreferenceFunctions, configStateHolder)
        )
        val accountRepository = AccountRepository(
            AccountAPI.create(), AppLogger(), configStateHolder, deviceInfoStateHolder, sharedPreferenceFunctions, Dispatchers.IO
        )
        mainViewModel = MainViewModel(
            application, contextFunctions, sharedPreferenceFunctions, v3NetworkCaller, v3NetworkInterfaceManager,
            accountRepository, accountStateHolder, loadingStateHolder, deviceInfoStateHolder, configStateHolder
        )
        // The catalog view model has no dialog or string source of its own. The two lambdas route
        // its dialogs into the main view model's dialog state and its string lookups to this
        // activity's resources.
        catalogViewModel = CatalogViewModel(v3NetworkCaller, configStateHolder, loadingStateHolder, accountStateHolder, deviceInfoStateHolder)
        catalogViewModel.showDialog = { mainViewModel.dialogState.value = it }
        catalogViewModel.getString = { getString(it) }
        // Network results are delivered to the main view model. This registration happens before
        // start() below sends its first requests.
        v3NetworkCaller.setV3NetworkCallerInterface(mainViewModel)

        // A library chosen earlier points the shared request codes at that library before start()
        // sends its config check and its account refresh.
        sharedPreferenceFunctions.selectedLibrary?.let { mainViewModel.useLibrary(it) }
        // The theme is applied before setContent, so the first frame already uses the config's
        // colours.
        V3Theme.applyConfig(mainViewModel.config)
        // The brightness is read here, before any screen has been shown.
        mainViewModel.originalScreenBrightness = getBrightness(this)
        mainViewModel.start()

        setContent {
            // A new config brings a new graph and home: everything below is built again.
            key(mainViewModel.configVersion.value) {
                // Everything AppContent remembers belongs to the keyed group. When configVersion
                // changes, all of that state is created fresh rather than carried over.
                AppContent(loadingStateHolder, deviceInfoStateHolder, accountStateHolder, sharedPreferenceFunctions)
            }
        }
    }

    @Composable
    private fun AppContent(
        loadingStateHolder: LoadingStateHolder,
        deviceInfoStateHolder: DeviceInfoStateHolder,
        accountStateHolder: AccountStateHolder,
        sharedPreferenceFunctions: SharedPreferenceFunctions
    ) {
        // Remembered inside the keyed group, so a new config brings a new controller with an empty
        // back stack.
        val navHostController = rememberNavController()
        val drawerState = rememberBottomDrawerState(BottomDrawerValue.Closed)
        // The manager is built once per keyed composition. The also block gives this same instance
        // to the activity and to both view models, which all navigate through it.
        val manager = remember {
            NavigationManager(
                mainViewModel, catalogViewModel, loadingStateHolder, deviceInfoStateHolder, accountStateHolder,
                navHostController, onScreenViewAnalytics = Analytics::logScreenView
            ).also {
                navigationManager = it
                mainViewModel.navigationManager = it
                catalogViewModel.navigationManager = it
            }
        }
        V3BaseTheme {
            // The Box draws its children in order. The dialogs, the date range picker and the
            // loading bar are declared after the Scaffold, so they lie on top of it.
            Box {
                Scaffold(
                    topBar = { AppTopBar(manager, accountStateHolder) },
                    bottomBar = {
                        BottomNavigationBar(
                            mainViewModel.config.libraryConfiguration?.bottomNavigationBar,
                            manager.currentPage,
                            mainViewModel::handleCustomButtonClick
                        )
                    }
                ) { padding ->
                    Box(Modifier.padding(padding)) {
                        // The trailing lambda reads mainViewModel.config each time it is called,
                        // so the host always sees the config that is current at that moment rather
                        // than a captured one.
                        NavigationHost(
                            navHostController, manager, mainViewModel, catalogViewModel, loadingStateHolder,
                            deviceInfoStateHolder, accountStateHolder, drawerState, sharedPreferenceFunctions
                        ) { mainViewModel.config }
                    }
                }
                // Route changes in the controller are reported to setCurrentPage. That updates
                // currentPage, which drives both this top bar and the bottom bar's highlighted
                // item.
                NavigationObserver(navHostController, manager::setCurrentPage)
                AppDialog(mainViewModel.dialogState)
                AppInputDialog(mainViewModel.inputDialogState)
                HoldsDateRangeHost(mainViewModel.showDateRangeDialog, mainViewModel::onDateRangeSelected)
                // Declared last so the loading bar covers everything else, including an open
                // dialog.
                LoadingBar(loadingStateHolder.loadingState)
            }
        }
    }

    /**
     * The current page's title, with back when it is not home; My Account has its own bar with the
     * account alerts. The account listings and the SSO sign-in draw their own header.
     */
    @Composable
    private fun AppTopBar(manager: NavigationManager, accountStateHolder: AccountStateHolder) {
        // Reading currentPage.value subscribes this composable to it, so the bar is recomposed on
        // every page change.
        val page = manager.currentPage.value
        // No bar is drawn for these routes. For example, "selfCheckoutOverride" and
        // "holdsOverride" both match the suffix test.
        if (page.route == "accountListing" || page.route.endsWith("Override") || page.route == "ssoAddAccount") return
        if (page.route == "account") {
            Row(Modifier.background(V3AccountHeaderBackground), verticalAlignment = Alignment.CenterVertically) {
                // Weight 1f gives the account header all the row's width except the alerts button.
                Box(Modifier.weight(1f)) {
                    MyAccountTopBar(
                        displayPatronName = getBoolean(mainViewModel.config.libraryConfiguration?.screenConfig?.myAccount?.displayPatronName),
                        patronName = accountStateHolder.selectedAccount?.name,
                        onSelectAccount = { manager.navigateByRoute("accountListing") },
                        onRefreshAccount = mainViewModel::retrieveV3AccountSummary
                    )
                }
                // Opens the alerts dialog, which lists the alerts of every stored account rather
                // than just the selected one.
                IconButton(onClick = mainViewModel::showAccountAlerts, modifier = Modifier.testTag("alertsButton")) {
                    Icon(
                        painterResource(R.drawable.icon_alerts),
                        stringResource(R.string.alerts_icon_content_description),
                        tint = V3Theme.StandardText.regularTextColor
                    )
                }
            }
        } else {
            // An explicit label wins. Otherwise the label resource text is followed by suffixTerm,
            // and trim removes the space left by an empty suffix. A labelResource of 0 means there
            // is no resource, which gives an empty title.
            val title = page.label.ifEmpty {
                if (page.labelResource != 0) "${stringResource(page.labelResource)} ${page.suffixTerm}".trim() else ""
            }
            TopAppBar(
                title = { Text(title, Modifier.testTag("topBarTitle")) },
                navigationIcon = if (page.isHomePage || page.route.isEmpty()) null else {
                    {
                        // Back goes through the view model, which sends the "back" route to the
                        // NavigationManager.
                        IconButton(onClick = mainViewModel::backPressed, modifier = Modifier.testTag("backButton")) {
                            Icon(painterResource(R.drawable.ic_baseline_keyboard_arrow_left_24), stringResource(R.string.back))
                        }
                    }
                },
                backgroundColor = V3Theme.TopNavBar.backgroundColor,
                contentColor = V3Theme.TopNavBar.fontColor
            )
        }
    }
}
