/*
 * Registers one navigation destination for a configured custom screen and builds its composable
 * content. On each composition it reads display flags from the screen and from the library
 * configuration. It pulls the carousel results, the search term and the original brightness from
 * the view models and hands them all to the CustomScreen view. Every user action is routed back to
 * a view model through a small function-object adapter.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.base.data.CustomScreen
import com.pritetor.capiramobilev3.base.data.V3Config
import com.pritetor.capiramobilev3.base.data.getBoolean
import com.pritetor.capiramobilev3.catalog.CatalogViewModel
import com.pritetor.capiramobilev3.custom.view.CustomScreen

fun NavGraphBuilder.customScreenRoute(
    customScreen: CustomScreen,
    getConfig: () -> V3Config,
    catalogViewModel: CatalogViewModel,
    mainViewModel: MainViewModel,
    navigationManager: NavigationManager
) {
    // The route string is the screen's id (empty when null), the key NavigationManager maps and
    // navigates to, so two screens with the same id would register the same destination.
    composable(customScreen.id ?: "") {
        val isFirstScreen =
            getBoolean(customScreen.isFirstScreen)
        // getConfig is called again for each flag, so each read reflects the current
        // configuration. A null anywhere along the optional chain is passed to getBoolean as it
        // is.
        val showCarousel =
            getBoolean(
                getConfig().libraryConfiguration?.screenConfig?.home?.displayCarousel
            )
        val showMoreCarousels =
            getBoolean(
                getConfig().libraryConfiguration?.screenConfig?.home?.displayMoreCarousels
            )
        val showSearchBar =
            getBoolean(
                getConfig().libraryConfiguration?.screenConfig?.home?.displaySearchBar
            )
        val carouselElementsResults = catalogViewModel.homeCarouselResults
        val originalScreenBrightness = mainViewModel.originalScreenBrightness
        // stringResource needs a composable scope, so the search title is resolved here inside the
        // destination instead of being passed in.
        val searchBarTitle = stringResource(id = R.string.search)
        val catalogSearchTerm = catalogViewModel.catalogSearchTerm
        // Each callback wraps the view model it targets. Carousel and search actions go to
        // CatalogViewModel, while back presses and container clicks go to MainViewModel.
        CustomScreen(
            customScreen = customScreen,
            isFirstScreen = isFirstScreen,
            showCarousel = showCarousel,
            showMoreCarousels = showMoreCarousels,
            showSearchBar = showSearchBar,
            carouselElementsResults = carouselElementsResults,
            originalScreenBrightness = originalScreenBrightness,
            catalogSearchTerm = catalogSearchTerm,
            searchBarTitle = searchBarTitle,
            onMoreCarouselElementsClick = MoreCarouselsClickedAction(catalogViewModel),
            onCarouselElementClick = CarouselCardClickedAction(catalogViewModel),
            onBackButtonClicked = BackPressedReference(mainViewModel),
            onCatalogSearchClicked = StartCatalogSearchAction(catalogViewModel),
            onSearchTermValueChanged = CatalogSearchTermAction(catalogViewModel),
            onContainerClick = NavigationHostMyAccountCustomButtonRef(mainViewModel)
        )
    }
}
