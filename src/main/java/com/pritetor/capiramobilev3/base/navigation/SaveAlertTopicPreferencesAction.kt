/*
 * Save step for the alert topic picker. It calls the holder's saveAlertTopicPreferences with a
 * true flag and with new storage, registration and log-entry wrappers around the view model, built
 * on each invoke.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.base.DeviceInfoStateHolder

internal class SaveAlertTopicPreferencesAction(
    private val holder: DeviceInfoStateHolder,
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() =
        holder.saveAlertTopicPreferences(
            true,
            StorageSaveAlertTopicsReference(viewModel),
            RequestAlertsRegisterReference(viewModel),
            RequestLogEntryScreenNameReference(viewModel)
        )
}
