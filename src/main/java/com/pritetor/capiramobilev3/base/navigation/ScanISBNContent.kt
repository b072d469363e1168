/*
 * Renders the ISBN scanning screen as a navigation destination, handing it the view model's
 * catalog search, search-dialog and error-log actions as callbacks.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.catalog.view.ScanISBNScreen

internal class ScanISBNContent(private val mainViewModel: MainViewModel) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        // The dialog action is wrapped in a no-argument lambda, while the other two are bound
        // method references.
        ScanISBNScreen(
            searchCatalogByISBN = mainViewModel::searchCatalogByISBN,
            showScanISBNSearchDialog = { mainViewModel.showScanISBNSearchDialog() },
            sendErrorLog = mainViewModel::sendErrorLog
        )
    }
}
