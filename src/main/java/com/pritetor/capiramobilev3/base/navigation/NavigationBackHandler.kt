/*
 * Composable that decides, on each recomposition, whether the app takes the system back press and,
 * if so, whether that press closes the drawer or goes back one screen.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.material.BottomDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import kotlinx.coroutines.launch

/**
 * System back: closes the bottom drawer when it is open, otherwise hides the loading indicator and
 * hands the press to onBackPressed. On the first screen of the stack with the drawer closed the
 * press is left to the system, so back leaves the app.
 */
@Composable
fun NavigationBackHandler(
    navHostController: NavHostController,
    drawerState: BottomDrawerState,
    hideLoadingIndicator: () -> Unit,
    drawerClosed: () -> Unit,
    onBackPressed: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Read as state so the handler is re-enabled or disabled whenever the back stack changes.
    val currentEntry by navHostController.currentBackStackEntryAsState()
    // True only when an entry is showing and another lies beneath it; with just the start
    // destination on the stack, previousBackStackEntry is null and this is false.
    val canGoBack = currentEntry != null && navHostController.previousBackStackEntry != null
    BackHandler(enabled = drawerState.isOpen || canGoBack) {
        if (drawerState.isOpen) {
            // close() suspends while the drawer animates, so it runs in the composition's scope;
            // drawerClosed() is called at once, without waiting for the animation to finish.
            scope.launch { drawerState.close() }
            drawerClosed()
        } else {
            hideLoadingIndicator()
            onBackPressed()
        }
    }
}
