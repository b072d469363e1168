/*
 * Renders the add-account destination: on each composition it reads login information from the
 * current configuration and the loading state from LoadingStateHolder, then gives both to
 * AddAccountScreen with login, forgot-password and back callbacks built from MainViewModel.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.view.AddAccountScreen
import com.pritetor.capiramobilev3.base.LoadingStateHolder
import com.pritetor.capiramobilev3.base.data.V3Config

class NavigationHostAddAccountRoute(
	private val getConfig: () -> V3Config,
	private val loadingStateHolder: LoadingStateHolder,
	private val mainViewModel: MainViewModel,
) {
	@Composable
	operator fun invoke(it: NavBackStackEntry) {
		// Captured during composition because NavigationHostOpenBrowser needs a Context.
		val context = LocalContext.current

		// This is null when libraryConfiguration or screenConfig is missing, and AddAccountScreen
		// receives that null as is; getConfig runs on every composition, so the latest
		// configuration is read.
		val accountLoginInformation =
			getConfig().libraryConfiguration?.screenConfig?.accountLoginInformation

		AddAccountScreen(
			accountLoginInformation,
			loadingStateHolder.loadingState,
			onLogin = NavigationHostAccountLogin(mainViewModel),
			onForgotPassword = NavigationHostOpenBrowser(mainViewModel, context),
			onBackPressed = NavigationHostAccountBackPressed(mainViewModel),
		)
	}
}
