/*
 * Event search screen wrapped in a bottom drawer that holds the filters. Typing writes the term
 * straight into searchTerm; searching and applying filters are left to the caller's callbacks.
 * Results come from LiveData: null shows nothing, an empty list shows a message, and otherwise a
 * lazy list appears. That list pages through onLoadMore and resets its scroll whenever searchCount
 * changes. eventWhen and eventPlace format the time and place lines for both this list and the
 * details screen.
 */
package com.pritetor.capiramobilev3.events.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import com.pritetor.capiramobilev3.catalog.view.FilterDrawerContent
import com.pritetor.capiramobilev3.catalog.view.SearchTermField
import com.pritetor.capiramobilev3.events.data.V3EventSearchResult
import kotlinx.coroutines.launch

/**
 * Event search: the term with a search button, the config's event filters in the bottom drawer
 * (applying them searches again), and the events found with title, date, time and place, asking
 * [onLoadMore] for more at the end of the list; a new [searchCount] (a new search's answer) starts
 * the list anew. Opening the screen needs no search here: the navigation to it starts one, so
 * [eventResultsReload] (that search still under way) starts none.
 */
@Composable
fun EventSearchScreen(
    eventOptions: List<Options>?,
    drawerState: BottomDrawerState,
    eventSearchResults: LiveData<List<V3EventSearchResult>>,
    eventResultsReload: Boolean,
    backgroundColor: Color,
    labelTitle: String,
    searchTerm: MutableState<String>,
    onSearchEvents: () -> Unit,
    onSearchQueried: (Map<String, List<String>>) -> Unit,
    onSearchSelected: (V3EventSearchResult) -> Unit,
    onLoadMore: () -> Unit = {},
    searchCount: Int = 0
) {
    // This is null until the first search's answer arrives, and nothing shows below the search bar
    // until then.
    val results by eventSearchResults.observeAsState()
    // This scope belongs to this composable and runs the drawer's suspending open and close.
    val scope = rememberCoroutineScope()
    // The config colour marks titles only where it stays readable on the white page.
    val titleColor = if (hasSufficientContrast(backgroundColor, Color.White)) backgroundColor else Color.Unspecified
    // Gestures are enabled only while the drawer is open, so a swipe can close it but never open
    // it. The filter button is the only way in.
    BottomDrawer(
        drawerState = drawerState,
        gesturesEnabled = drawerState.isOpen,
        modifier = Modifier.testTag("eventsScreen"),
        drawerContent = {
            FilterDrawerContent(eventOptions) { filters ->
                onSearchQueried(filters)
                // The filters go to the caller first. The drawer then closes in a coroutine,
                // because close suspends.
                scope.launch { drawerState.close() }
            }
        }
    ) {
        Column(Modifier.fillMaxSize()) {
            // Typing writes the term straight into searchTerm, but the search runs only through
            // onSearchEvents.
            SearchTermField(labelTitle, searchTerm.value, { searchTerm.value = it }, onSearchEvents)
            // With null or empty options there is no filter button, so the drawer cannot be
            // opened.
            if (!eventOptions.isNullOrEmpty()) {
                TextButton(
                    onClick = { scope.launch { drawerState.open() } },
                    modifier = Modifier.padding(horizontal = 8.dp).testTag("filterButton")
                ) { Text(stringResource(R.string.filters)) }
            }
            // Copied to a local so the value can be smart-cast after the null checks below.
            val events = results
            // An empty list shows the no-events message, while null, before any answer, shows
            // nothing.
            if (events != null && events.isEmpty()) {
                Text(
                    stringResource(R.string.no_events_currently_available),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().padding(24.dp)
                )
            } else if (events != null) {
                // Each search's results start at the top, with their own end to reach.
                key(searchCount) {
                    // Remembered inside the key, so a changed searchCount creates a fresh state at
                    // the top. For example, going from count 1 to count 2 drops the first search's
                    // scroll position.
                    val listState = rememberLazyListState()
                    // Hands onLoadMore to the list state's bottom-reached hook, which asks for
                    // more when the end of the list is reached.
                    listState.OnBottomReached(onLoadMore)
                    LazyColumn(state = listState, modifier = Modifier.fillMaxSize().testTag("eventResults")) {
                        // Each row opens its event through onSearchSelected. A divider follows
                        // every row, including the last.
                        items(events) { event ->
                            Column(
                                Modifier
                                    .fillMaxWidth()
                                    .clickable { onSearchSelected(event) }
                                    .padding(12.dp)
                            ) {
                                Text(event.title.orEmpty(), fontWeight = FontWeight.Bold, color = titleColor)
                                Text(eventWhen(event), fontSize = 13.sp)
                                eventPlace(event)?.let { Text(it, fontSize = 13.sp) }
                            }
                            Divider()
                        }
                    }
                }
            }
        }
    }
}

/** The event's date and times, e.g. "2025-05-01  10:00 - 11:00". */
internal fun eventWhen(event: V3EventSearchResult): String =
    listOfNotNull(
        event.startDate,
        listOfNotNull(event.startTime, event.endTime).joinToString(" - ").ifEmpty { null }
    ).joinToString("  ")

/** Where the event is: its room or place and its branch. */
internal fun eventPlace(event: V3EventSearchResult): String? =
    listOfNotNull(event.location, event.branch).joinToString(", ").ifEmpty { null }
