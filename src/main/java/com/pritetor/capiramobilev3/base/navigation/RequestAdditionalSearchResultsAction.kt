/*
 * No-argument callback that asks the catalog view model for more search results.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.catalog.CatalogViewModel

internal class RequestAdditionalSearchResultsAction(
    private val catalogViewModel: CatalogViewModel
) : Function0<Unit> {
    override fun invoke() {
        catalogViewModel.requestAdditionalSearchResults()
    }
}
