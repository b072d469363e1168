/*
 * Places a hold on the catalog's current selection, without resetting state or changing the
 * selected id.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.catalog.CatalogViewModel

class PlaceItemHoldReference(
    private val catalogViewModel: CatalogViewModel
) : () -> Unit {
    override fun invoke() {
        catalogViewModel.placeItemHold()
    }
}
