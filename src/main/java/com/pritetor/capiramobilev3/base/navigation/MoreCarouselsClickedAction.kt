/*
 * Exposes CatalogViewModel.moreCarouselsClicked as a no-argument callback, so UI code can hold it
 * as a () -> Unit without the view model type.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.catalog.CatalogViewModel

/**
 * "More collections" on a custom screen; the catalog view model loads every carousel and opens
 * moreCollections.
 */
internal class MoreCarouselsClickedAction(
    private val catalogViewModel: CatalogViewModel
) : () -> Unit {
    override fun invoke() {
        catalogViewModel.moreCarouselsClicked()
    }
}
