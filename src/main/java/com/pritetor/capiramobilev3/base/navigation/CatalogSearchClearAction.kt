/*
 * Implements the function type () -> Unit, so it can be passed wherever a plain callback is
 * expected; each call clears the catalog search.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.catalog.CatalogViewModel

/**
 * No-argument callback that clears the catalog search term and results.
 */
internal class CatalogSearchClearAction(
    private val catalogViewModel: CatalogViewModel
) : () -> Unit {
    override fun invoke() {
        catalogViewModel.clearSearch()
    }
}
