package com.pritetor.capiramobilev3.base.navigation

/**
 * The custom screen's search bar searches the catalog for its term and opens the search screen.
 */
internal class CustomScreenCallback4(
    private val navigationManager: NavigationManager
) : () -> Unit {
    override fun invoke() {
        navigationManager.catalogViewModel.startCatalogSearch()
    }
}
