/*
 * Exposes the catalog view model's reload check as a no-argument Boolean callback.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.catalog.CatalogViewModel

internal class ShouldReloadSearchResultsAction(
    private val catalogViewModel: CatalogViewModel
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        return catalogViewModel.shouldReloadSearchResults()
    }
}
