/*
 * Builds the catalog search screen inside a bottom drawer that holds the filters. The term,
 * clearing, searching, filtering and paging are all passed up to the caller; the screen only
 * observes searchResults and draws them. Applying filters forwards them and then closes the
 * drawer. The result list is rebuilt under key(searchCount), so each new search gets its own
 * scroll state and end-of-list trigger.
 */
package com.pritetor.capiramobilev3.catalog.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.BottomDrawer
import androidx.compose.material.BottomDrawerState
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LiveData
import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.base.data.OnBottomReached
import com.pritetor.capiramobilev3.base.data.Options
import com.pritetor.capiramobilev3.base.data.hasSufficientContrast
import com.pritetor.capiramobilev3.catalog.data.V3CatalogSearchResult
import kotlinx.coroutines.launch

/**
 * Catalog search: the term with search, clear and filter buttons, the config's filter options in
 * the bottom drawer, and the results, asking [onLoadMore] for the next page at the end of the list.
 * A new [searchCount] (a new search's answer) starts the list anew.
 * Nothing is listed before the first answer; an empty answer says so.
 */
@Composable
fun SearchCatalogScreen(
    searchOptions: List<Options>?,
    searchResults: LiveData<List<V3CatalogSearchResult>>,
    resultsAction: (V3CatalogSearchResult) -> Unit,
    titleColor: Color,
    searchTitle: String,
    searchTerm: MutableState<String>,
    clearSearchAction: () -> Unit,
    searchTermAction: (String) -> Unit,
    searchAction: () -> Unit,
    filterAction: (Map<String, List<String>>) -> Unit,
    drawerState: BottomDrawerState,
    onLoadMore: () -> Unit = {},
    searchCount: Int = 0
) {
    // Stays null until the first results are posted; the list below uses that to tell "not
    // searched yet" from "searched, nothing found".
    val results by searchResults.observeAsState()
    // Opening and closing BottomDrawerState are suspending calls, so click handlers launch them in
    // this composition-bound scope.
    val scope = rememberCoroutineScope()
    // The config colour marks titles only where it stays readable on the white page.
    val titleTextColor = if (hasSufficientContrast(titleColor, Color.White)) titleColor else Color.Unspecified
    // Gestures work only while the drawer is open, so it can be swiped shut but opens only through
    // the Filters button.
    BottomDrawer(
        drawerState = drawerState,
        gesturesEnabled = drawerState.isOpen,
        modifier = Modifier.testTag("advancedSearchScreen"),
        drawerContent = {
            FilterDrawerContent(searchOptions) { filters ->
                filterAction(filters)
                scope.launch { drawerState.close() }
            }
        }
    ) {
        Column(Modifier.fillMaxSize()) {
            // The field shows searchTerm's value but does not write it; edits go to
            // searchTermAction, and the caller must update searchTerm for the text to change.
            SearchTermField(searchTitle, searchTerm.value, searchTermAction, searchAction)
            Row(Modifier.padding(horizontal = 8.dp)) {
                TextButton(onClick = clearSearchAction) { Text(stringResource(R.string.clear)) }
                // With no options there is nothing to filter, so the button is hidden.
                if (!searchOptions.isNullOrEmpty()) {
                    TextButton(
                        onClick = { scope.launch { drawerState.open() } },
                        modifier = Modifier.testTag("filterButton")
                    ) { Text(stringResource(R.string.filters)) }
                }
            }
            // A local copy lets the null checks below smart-cast, which a delegated state property
            // does not allow.
            val found = results
            if (found != null && found.isEmpty()) {
                Text(
                    stringResource(R.string.your_search_returned_no_results_please_try_changing_your_search_query_or_filters),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().padding(24.dp)
                )
            } else if (found != null) {
                // Each search's results start at the top, with their own end to reach.
                key(searchCount) {
                    val listState = rememberLazyListState()
                    // Fed this key's list state, so the end-of-list check follows the list
                    // currently shown.
                    listState.OnBottomReached(onLoadMore)
                    LazyColumn(state = listState, modifier = Modifier.fillMaxSize().testTag("searchResults")) {
                        // Rows carry no stable key and are placed by position in the list.
                        items(found) { item ->
                            CatalogResultRow(item, titleTextColor) { resultsAction(item) }
                            Divider()
                        }
                    }
                }
            }
        }
    }
}

/**
 * One search result: cover, title, author, format and availability; tapping opens it.
 */
@Composable
fun CatalogResultRow(item: V3CatalogSearchResult, titleColor: Color, onClick: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(8.dp)
    ) {
        CoverPlaceholder(Modifier.size(width = 50.dp, height = 75.dp))
        Column(Modifier.padding(start = 12.dp)) {
            Text(item.title.orEmpty(), fontWeight = FontWeight.Bold, color = titleColor)
            item.author?.let { Text(it) }
            item.format?.let { Text(it, fontSize = 12.sp) }
            item.availability?.let { Text(it, fontSize = 12.sp) }
        }
    }
}
