package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.pritetor.capiramobilev3.catalog.CatalogViewModel
import com.pritetor.capiramobilev3.catalog.view.ItemDetailsScreen

/**
 * Details destination. All screen data comes from catalogViewModel, not from backStackEntry
 * arguments.
 */
class ItemDetailsContent(
    private val catalogViewModel: CatalogViewModel
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(backStackEntry: NavBackStackEntry) {
        // The hold button goes through ItemIdSelectedHandler, which opens the request flow for the
        // item; a similar item only opens its own details.
        ItemDetailsScreen(
            selectedCatalogItem = catalogViewModel.selectedCatalogItem,
            itemDetailsState = catalogViewModel.catalogItemDetails,
            itemSimilarState = catalogViewModel.catalogItemSimilar,
            itemReviewsState = catalogViewModel.catalogItemReviews,
            placeHold = ItemIdSelectedHandler(catalogViewModel),
            onSimilarClick = SearchCatalogCardClickedAction(catalogViewModel)
        )
    }
}
