package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.catalog.CatalogViewModel

/**
 * Text typed into the custom screen's search bar becomes the catalog search term.
 */
internal class CustomScreenCallback5(
    private val catalogViewModel: CatalogViewModel
) : (String) -> Unit {
    override fun invoke(term: String) {
        catalogViewModel.updateSearchTerm(term)
    }
}
