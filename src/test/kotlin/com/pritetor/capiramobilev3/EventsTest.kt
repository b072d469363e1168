/*
 * Drives the events screen of the running app against the stub server's events. It covers opening
 * the screen from home, searching by a typed term, loading more on scroll, filtering by audience
 * and the message for no results. Results are checked both on screen and in the main view model's
 * eventSearchResults, whose size grows as further pages load.
 */
package com.pritetor.capiramobilev3

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventsTest {
    @get:Rule val app = AppRule()

    /** Opens events once the start's config download (which rebuilds the screens) is in. */
    private fun openEvents() {
        // Events is scrolled into view before the click because it may sit below the visible part
        // of home. Waiting for a known title then makes sure the first results have arrived.
        app.awaitHome()
        app.awaitText("Events").performScrollTo().performClick()
        app.awaitTag("eventsScreen")
        app.awaitText("Story Time")
    }

    private fun search(term: String) {
        app.compose.onNodeWithTag("searchField").performTextInput(term)
        app.compose.onNodeWithTag("searchButton").performClick()
    }

    private fun shown(text: String) =
        app.compose.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    @Test fun searchFindsTheMatchingEventsAndOpensOne() {
        openEvents()
        search("craft")
        // An unrelated title disappearing shows that the search results replaced the earlier list.
        app.compose.waitUntil(10_000) { !shown("Story Time") }
        app.awaitText("Teen Craft Night").performClick()
        app.awaitTag("eventDetailsScreen")
        app.awaitText("Make bracelets, bookmarks and buttons.")
        app.awaitText("2027-01-06  18:00 - 20:00")
        // The view model's selected event must be the one tapped, checked by its id.
        assertEquals("e002", app.activity.mainViewModel.selectedEvent.value?.eventId)
    }

    @Test fun aSecondSearchOpensAtTheTopAndPagesAtItsEnd() {
        openEvents()
        // A lambda, so each wait reads the current results rather than a snapshot.
        val found = { app.activity.mainViewModel.eventSearchResults.value.orEmpty() }
        app.compose.onNodeWithTag("eventResults").performScrollToIndex(9)
        // Scrolling to the tenth row loads more, to fourteen results.
        app.awaitState { found().size == 14 }
        search("a")
        // A new search starts over with ten results. The first of them being displayed shows the
        // list opened at its top, not at the earlier scroll position. Scrolling to its tenth row
        // then loads up to twelve.
        app.awaitState { found().size == 10 }
        app.compose.onAllNodes(hasText(found().first().title!!), useUnmergedTree = true)[0].assertIsDisplayed()
        app.compose.onNodeWithTag("eventResults").performScrollToIndex(9)
        app.awaitState { found().size == 12 }
    }

    @Test fun aFilterNarrowsTheResults() {
        openEvents()
        app.compose.onNodeWithTag("filterButton").performClick()
        app.awaitText("Adult").performClick()
        // Done may sit below the audience options, so it is scrolled into view before the click.
        app.awaitText("Done").performScrollTo().performClick()
        app.compose.waitUntil(10_000) { !shown("Story Time") }
        // After the filter, every result in the view model must have the adult audience.
        val audiences = app.activity.mainViewModel.eventSearchResults.value.orEmpty().map { it.audience }.toSet()
        assertEquals(setOf("adult"), audiences)
        app.awaitText("Book Club: Classics")
    }

    @Test fun noMatchSaysNoEventsAreAvailable() {
        openEvents()
        search("zzz no such event")
        app.awaitText("No events currently available.")
    }
}
