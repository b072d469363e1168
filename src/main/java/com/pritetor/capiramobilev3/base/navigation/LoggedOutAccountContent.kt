/*
 * Draws the logged-out account screen, filling it from the current config and wiring its buttons
 * to login, camera settings and alert-topic navigation.
 */
package com.pritetor.capiramobilev3.base.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.view.MyAccountLoggedOutScreen
import com.pritetor.capiramobilev3.base.data.V3Config

class LoggedOutAccountContent(
    private val getConfig: () -> V3Config,
    private val navigationManager: NavigationManager,
    private val mainViewModel: MainViewModel
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(backStackEntry: NavBackStackEntry) {
        // Read during composition so the camera-settings action keeps the context of this screen's
        // composition.
        val context: Context = LocalContext.current

        // getConfig() is called once per value, so each read sees the config at that moment; both
        // values are null when libraryConfiguration is null.
        MyAccountLoggedOutScreen(
            headerImage = getConfig().libraryConfiguration?.bannerImageBase64,
            loginConfig = getConfig().libraryConfiguration?.screenConfig?.accountLoginInformation,
            onLogin = NavigateToAccountReference(getConfig, navigationManager),
            onAppPermissions = OpenCameraSettingsAction(mainViewModel, context),
            onNotificationSettings = NavigateToAlertTopicsAction(navigationManager)
        )
    }
}
