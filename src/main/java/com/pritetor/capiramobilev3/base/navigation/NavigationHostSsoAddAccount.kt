package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.view.SSOAddAccountScreen
import com.pritetor.capiramobilev3.base.data.V3Config

/**
 * Used to add an account through single sign-on
 */
internal fun NavigationHostSsoAddAccount(
    getConfig: () -> V3Config,
    mainViewModel: MainViewModel,
    navHostController: NavHostController
): @Composable (NavBackStackEntry) -> Unit = {
    SSOAddAccountScreen(
        getConfig().libraryConfiguration?.screenConfig?.accountLoginInformation,
        getConfig().libraryConfiguration?.bannerImageBase64,
        mainViewModel.ssoUrl,
        NavigationHostBackPressed(mainViewModel),
        NavigationHostSsoLogin(mainViewModel),
        navHostController
    )
}
