/*
 * No-argument callback that starts a catalog search through the catalog view model.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.catalog.CatalogViewModel

internal class StartCatalogSearchAction(
    private val catalogViewModel: CatalogViewModel
) : Function0<Unit> {
    override fun invoke() {
        catalogViewModel.startCatalogSearch()
    }
}
