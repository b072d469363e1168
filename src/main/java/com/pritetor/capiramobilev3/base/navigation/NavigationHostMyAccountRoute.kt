/*
 * Renders the my-account destination. On each composition it gathers screen config, banner,
 * patron-name flag and currency from the configuration, the selected account name, and the view
 * model's summary and brightness state. It then hands them to MyAccountScreen with callbacks that
 * reach either the view model or NavigationManager.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.AccountStateHolder
import com.pritetor.capiramobilev3.account.view.MyAccountScreen
import com.pritetor.capiramobilev3.base.data.V3Config
import com.pritetor.capiramobilev3.base.data.getBoolean

class NavigationHostMyAccountRoute(
	private val getConfig: () -> V3Config,
	private val mainViewModel: MainViewModel,
	private val accountStateHolder: AccountStateHolder,
	private val navigationManager: NavigationManager,
) {
	@Composable
	operator fun invoke(it: NavBackStackEntry) {
		// Read during composition and kept by the camera-settings callback, which passes it to
		// openCameraSettings when that callback runs.
		val activity = LocalContext.current

		val myAccount =
			getConfig().libraryConfiguration?.screenConfig?.myAccount

		val v3AccountSummary = mainViewModel.v3AccountSummary
		val bannerImageBase64 = getConfig().libraryConfiguration?.bannerImageBase64

		// The nullable flag goes through getBoolean; if any link in the config chain is null,
		// getBoolean receives null.
		val displayPatronName =
			getBoolean(getConfig().libraryConfiguration?.screenConfig?.myAccount?.displayPatronName)
		// This is null when no account is selected; the name is passed on whether or not
		// displayPatronName is set.
		val patronName = accountStateHolder.selectedAccount?.name

		val originalScreenBrightness = mainViewModel.originalScreenBrightness

		val currency = getConfig().libraryConfiguration?.screenConfig?.system?.systemCurrencyCode

		// The positional arguments after the named myAccountSummaryState must stay in MyAccountScreen's
		// parameter order.
		MyAccountScreen(
			myAccount,
			myAccountSummaryState = v3AccountSummary,
			bannerImageBase64,
			displayPatronName,
			patronName,
			currency,
			originalScreenBrightness,
			optionOnClick = NavigationHostMyAccountCustomButtonRef(mainViewModel),
			onSelectAccount = NavigationHostMyAccountNavigateRef(navigationManager),
			onCardWallet = NavigationHostMyAccountCardWallet(navigationManager),
			onAppPermissions = NavigationHostMyAccountCameraSettings(mainViewModel, activity),
			onNotificationSettings = NavigationHostMyAccountAlertTopics(navigationManager)
		)
	}
}
