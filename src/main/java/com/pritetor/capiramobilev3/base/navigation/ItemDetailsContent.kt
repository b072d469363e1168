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
        // Selecting a related item goes through ItemIdSelectedHandler on this same view model.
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
