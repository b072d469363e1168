/*
 * One-argument callback that passes a tapped search result to the catalog view model. It works
 * like the carousel click action, but through searchCatalogCardClicked.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.catalog.CatalogViewModel
import com.pritetor.capiramobilev3.catalog.data.V3CatalogSearchResult

internal class SearchCatalogCardClickedAction(
    private val catalogViewModel: CatalogViewModel
) : Function1<V3CatalogSearchResult, Unit> {
    override fun invoke(result: V3CatalogSearchResult) {
        catalogViewModel.searchCatalogCardClicked(result)
    }
}
