/*
 * No-argument function value that calls the view model's storageSaveAlertTopicPreferences and
 * returns its result.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

internal class StorageSaveAlertTopicsReference(
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() =
        viewModel.storageSaveAlertTopicPreferences()
}
