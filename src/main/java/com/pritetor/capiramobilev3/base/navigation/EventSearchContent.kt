/*
 * Renders the event search screen as a navigation destination, backed entirely by the shared view
 * model. Options, results, the search term and the count flow in as values. Searching, querying,
 * selecting and loading more go back through small callback wrappers that each hold the view
 * model. The drawer state comes from the caller so the screen can drive the bottom drawer.
 */
package com.pritetor.capiramobilev3.base.navigation

import androidx.compose.material.BottomDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry

import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.events.view.EventSearchScreen
import com.pritetor.capiramobilev3.ui.theme.V3Theme

internal class EventSearchContent(
    private val mainViewModel: MainViewModel,
    private val drawerState: BottomDrawerState
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        // shouldReloadEventResults() is called on every recomposition, not once per navigation.
        EventSearchScreen(
            eventOptions = mainViewModel.config.eventParameters?.options,
            drawerState = drawerState,
            eventSearchResults = mainViewModel.eventSearchResults,
            eventResultsReload = mainViewModel.shouldReloadEventResults(),
            backgroundColor = V3Theme.TopNavBar.backgroundColor,
            labelTitle = stringResource(id = R.string.search_events),
            searchTerm = mainViewModel.eventSearchTerm,
            onSearchEvents = StartEventSearchReference(mainViewModel),
            onSearchQueried = EventSearchQuery(mainViewModel),
            onSearchSelected = SetSelectedEventReference(mainViewModel),
            onLoadMore = GetAdditionalEventResultsReference(mainViewModel),
            searchCount = mainViewModel.eventSearchCount.value
        )
    }
}
