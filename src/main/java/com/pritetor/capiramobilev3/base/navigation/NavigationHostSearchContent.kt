/*
 * Draws the catalog search screen for a navigation destination, passing in the catalog view
 * model's search term, results and count. Each user action on the screen is a small callable that
 * forwards to that same view model. Typing, clearing, filtering, searching, paging and opening a
 * result therefore all change shared catalog state, which the screen then reads back. The bottom
 * drawer state comes from the caller.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.material.BottomDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.base.data.V3Config
import com.pritetor.capiramobilev3.catalog.CatalogViewModel
import com.pritetor.capiramobilev3.catalog.view.SearchCatalogScreen
import com.pritetor.capiramobilev3.ui.theme.V3Theme

class NavigationHostSearchContent(
    private val getConfig: () -> V3Config,
    private val catalogViewModel: CatalogViewModel,
    private val drawerState: BottomDrawerState
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(backStackEntry: NavBackStackEntry) {
        // Null when the config has no search parameters; the screen gets that null as it is.
        val searchOptions = getConfig().searchParameters?.options
        SearchCatalogScreen(
            searchOptions = searchOptions,
            searchResults = catalogViewModel.catalogSearchResults,
            resultsAction = SearchCatalogCardClickedAction(catalogViewModel),
            titleColor = V3Theme.TopNavBar.backgroundColor,
            searchTitle = stringResource(R.string.search),
            searchTerm = catalogViewModel.catalogSearchTerm,
            clearSearchAction = CatalogSearchClearAction(catalogViewModel),
            searchTermAction = CatalogSearchTermAction(catalogViewModel),
            searchAction = StartCatalogSearchAction(catalogViewModel),
            filterAction = CatalogSearchFilterAction(catalogViewModel),
            drawerState = drawerState,
            onLoadMore = RequestAdditionalSearchResultsAction(catalogViewModel),
            searchCount = catalogViewModel.catalogSearchCount.value
        )
    }
}
