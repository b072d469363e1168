/*
 * Adapts CatalogViewModel's search-term update to a plain (String) -> Unit callback, so a screen
 * can hold it without the view model type.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.catalog.CatalogViewModel

/**
 * Passes the edited search text unchanged to catalogViewModel.updateSearchTerm.
 */
internal class CatalogSearchTermAction(
    private val catalogViewModel: CatalogViewModel
) : (String) -> Unit {
    override fun invoke(term: String) {
        catalogViewModel.updateSearchTerm(term)
    }
}
