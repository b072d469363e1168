/*
 * One-argument callback that hands a tapped carousel search result to the catalog view model.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.catalog.CatalogViewModel
import com.pritetor.capiramobilev3.catalog.data.V3CatalogSearchResult

internal class CarouselCardClickedAction(
    private val catalogViewModel: CatalogViewModel
) : (V3CatalogSearchResult) -> Unit {
    override fun invoke(result: V3CatalogSearchResult) {
        catalogViewModel.carouselCardClicked(result)
    }
}
