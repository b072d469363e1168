/*
 * Callback that places a hold on an item, given its id, through the catalog view model.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.catalog.CatalogViewModel

internal class PlaceItemHoldAction(
    private val catalogViewModel: CatalogViewModel
) : Function1<String, Unit> {
    override fun invoke(itemId: String) {
        catalogViewModel.resetItemRequestScreenState()
        // The id is set first because placeItemHold takes no item argument.
        catalogViewModel.updateSelectedCatalogItemId(itemId)
        catalogViewModel.placeItemHold()
    }
}
