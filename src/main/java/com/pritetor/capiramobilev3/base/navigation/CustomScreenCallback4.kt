package com.pritetor.capiramobilev3.base.navigation

/**
 * The custom screen's search bar opens the catalog search screen.
 */
internal class CustomScreenCallback4(
    private val navigationManager: NavigationManager
) : () -> Unit {
    override fun invoke() {
        navigationManager.navigateByRoute("advancedSearch")
    }
}
