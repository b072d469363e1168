/*
 * Shows the carousels route: it asks the catalog view model for all carousel items, then gives the
 * screen that model's results and a click action.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.pritetor.capiramobilev3.catalog.CatalogViewModel
import com.pritetor.capiramobilev3.custom.view.CarouselsScreen

internal class CarouselsDestination(
    private val catalogViewModel: CatalogViewModel
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // This call sits directly in the composable body, so it runs again each time this function
        // recomposes.
        catalogViewModel.requestAllCarouselItems()
        CarouselsScreen(
            carouselResultsState = catalogViewModel.allCarouselResults,
            carouselCardClicked = CarouselCardClickedAction(catalogViewModel)
        )
    }
}
