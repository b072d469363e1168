package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.base.DeviceInfoStateHolder
import com.pritetor.capiramobilev3.base.data.SharedPreferenceFunctions
import com.pritetor.capiramobilev3.base.data.V3Config
import com.pritetor.capiramobilev3.branches.view.LibrarySelectionScreen
import com.pritetor.capiramobilev3.catalog.CatalogViewModel

/**
 * The page is used to select a library
 */
internal fun NavigationHostLibrarySelection(
    getConfig: () -> V3Config,
    sharedPreferenceFunctions: SharedPreferenceFunctions,
    navigationManager: NavigationManager,
    deviceInfoStateHolder: DeviceInfoStateHolder,
    catalogViewModel: CatalogViewModel,
    mainViewModel: MainViewModel
): @Composable (NavBackStackEntry) -> Unit = {
    val context = LocalContext.current
    val missingLibraryLink = getConfig().globalOptions?.missingLibraryLink
    val data = getConfig().libraries?.toList() ?: listOf()

    LibrarySelectionScreen(
        data,
        !missingLibraryLink.isNullOrBlank(),
        NavigationHostLibrarySelected(sharedPreferenceFunctions, navigationManager, deviceInfoStateHolder, catalogViewModel, mainViewModel),
        { mainViewModel.openBrowser(missingLibraryLink ?: "", context) },
        { items -> mainViewModel.openBrowser(items, context) }
    )
}
