/*
 * Opens the full-screen alert topics route through the navigation manager.
 */
package com.pritetor.capiramobilev3.base.navigation

class NavigateToAlertTopicsAction(
    private val navigationManager: NavigationManager
) : () -> Unit {
    override fun invoke() {
        navigationManager.navigateByRoute("alertTopicsFullscreen")
    }
}
