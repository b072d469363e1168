package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.base.DeviceInfoStateHolder
import com.pritetor.capiramobilev3.base.config.ConfigState
import com.pritetor.capiramobilev3.base.data.Library
import com.pritetor.capiramobilev3.base.data.SharedPreferenceFunctions
import com.pritetor.capiramobilev3.catalog.CatalogViewModel

internal fun NavigationHostLibrarySelected(
    sharedPreferenceFunctions: SharedPreferenceFunctions,
    navigationManager: NavigationManager,
    deviceInfoStateHolder: DeviceInfoStateHolder,
    catalogViewModel: CatalogViewModel,
    mainViewModel: MainViewModel
): (Library) -> Unit = { newLibrary ->
    val selectedLibrary = sharedPreferenceFunctions.selectedLibrary

    // Switching to another library, or choosing one when none is known yet, clears the stored
    // state and reloads the config
    if (selectedLibrary != newLibrary) {
        deviceInfoStateHolder.clearAlertTopicPreferences()
        catalogViewModel.clearCarouselItems()
        sharedPreferenceFunctions.resetTopicIds()

        // The library is saved before setConfigState runs, so the stored library is already the
        // new one when SetLibrary is set.
        sharedPreferenceFunctions.saveSelectedLibrary(newLibrary)
        mainViewModel.setConfigState(ConfigState.SetLibrary)
    } else {
        // Reached when the same library is picked again. Nothing is cleared or saved here; only
        // home opens.
        navigationManager.navigateByRoute(homeRoute)
    }
}
