package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.alerts.view.AlertTopicsSelectionFullScreen
import com.pritetor.capiramobilev3.base.DeviceInfoStateHolder

/**
 * Full-screen topic picker. Toggles update the holder at once, while the save callback gives the holder
 * the view model's storage, registration and logging callbacks.
 */
internal class AlertTopicsFullScreenRoute(
    private val holder: DeviceInfoStateHolder,
    private val viewModel: MainViewModel
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        AlertTopicsSelectionFullScreen(
            alertTopics = holder.alertTopicPreferences,
            alertTopicClicked = AlertTopicUpdateReference(holder),
            saveAlertTopicPreferencesPressed = SaveAlertTopicPreferencesAction(holder, viewModel)
        )
    }
}
