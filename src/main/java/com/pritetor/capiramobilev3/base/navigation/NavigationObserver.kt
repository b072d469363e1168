/*
 * Passes each route the NavHostController navigates to into setCurrentPage.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController

@Composable
fun NavigationObserver(navHostController: NavHostController, setCurrentPage: (String) -> Unit) {
  // Keyed on the controller, so replacing it restarts collection; null routes are skipped.
  LaunchedEffect(navHostController) {
    navHostController.currentBackStackEntryFlow.collect { backStackEntry ->
      backStackEntry.destination.route?.let(setCurrentPage)
    }
  }
}
