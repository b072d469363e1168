/*
 * A function object over the filter map, passed as a callback. An empty map is handed on like any
 * other.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.catalog.CatalogViewModel

/**
 * Hands the chosen search filters (option key to selected values) to the catalog view model,
 * which searches again as the drawer closes.
 */
internal class CatalogSearchFilterAction(
    private val catalogViewModel: CatalogViewModel
) : (Map<String, List<String>>) -> Unit {
    override fun invoke(filters: Map<String, List<String>>) {
        catalogViewModel.updateSearchFilters(filters)
        // The filters are set before drawerClosed, so whatever drawerClosed runs sees the new
        // ones.
        catalogViewModel.drawerClosed()
    }
}
