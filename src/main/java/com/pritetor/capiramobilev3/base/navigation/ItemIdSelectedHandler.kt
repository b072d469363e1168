/*
 * Turns a chosen item id into a hold: it clears the request state, stores the id, then places the
 * hold.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.catalog.CatalogViewModel

class ItemIdSelectedHandler(
    private val catalogViewModel: CatalogViewModel
) : (String) -> Unit {
    override fun invoke(itemId: String) {
        catalogViewModel.resetItemRequestScreenState()
        catalogViewModel.updateSelectedCatalogItemId(itemId)
        catalogViewModel.placeItemHold()
    }
}
