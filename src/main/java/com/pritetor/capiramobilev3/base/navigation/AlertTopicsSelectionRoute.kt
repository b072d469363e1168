/*
 * Composable route that shows the topic selection screen with the holder's current alert topic
 * preferences. Each toggle goes through AlertTopicsSelectionReference back into the holder, and no
 * save callback is passed.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.pritetor.capiramobilev3.alerts.view.AlertTopicsSelectionScreen
import com.pritetor.capiramobilev3.base.DeviceInfoStateHolder

internal class AlertTopicsSelectionRoute(
    private val holder: DeviceInfoStateHolder
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        AlertTopicsSelectionScreen(
            holder.alertTopicPreferences,
            AlertTopicsSelectionReference(holder)
        )
    }
}
