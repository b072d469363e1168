/*
 * Exercises home carousels, item details, search with filters and paging, holds and ISBN entry
 * against the stub catalog. Each flow starts from awaitHome, so screens are checked only after the
 * downloaded config has rebuilt the app. Checks mix UI waits with direct reads of the navigation
 * route and catalogViewModel's search results. Absence checks through shows are instant, so they
 * run only after a wait for something that appears at the same time.
 */
package com.pritetor.capiramobilev3

import android.Manifest
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    @get:Rule val app = AppRule()
    private val compose get() = app.compose

    /**
     * The nav controller's current destination, or null before a controller is set.
     */
    private fun route() = app.activity.navigationManager.navHostController?.currentDestination?.route

    /**
     * A substring match on the unmerged tree with no wait, used for absence checks.
     */
    private fun shows(text: String) =
        compose.onAllNodes(hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    /** Waits until the library's downloaded config has rebuilt the app and home shows its carousels. */
    private fun awaitHome() {
        app.awaitConfig()
        app.awaitTag("homeScreen")
        // The "Staff Picks" carousel title appears only once the home data has loaded.
        app.awaitText("Staff Picks")
    }

    /** The node showing [text] (lazy rows may keep zero-sized copies of items they laid out before). */
    private fun shown(text: String) = compose.onAllNodes(hasText(text), useUnmergedTree = true).let { nodes ->
        nodes[nodes.fetchSemanticsNodes().indexOfFirst { it.size.width > 0 }]
    }

    /**
     * hasClickAction tells a button apart from a label with the same text, for example a dialog
     * title.
     */
    private fun clickButton(text: String) = compose.onAllNodes(hasText(text) and hasClickAction())[0].performClick()

    /** Taps the item's card on the home carousels and waits for its details. */
    private fun openFromHome(title: String) {
        awaitHome()
        // Home is a lazy list, so the carousel holding the title is scrolled into composition
        // before the card can be found.
        compose.onNodeWithTag("homeScreen").performScrollToNode(hasTestTag("carousel") and hasAnyDescendant(hasText(title)))
        shown(title).performClick()
        // The details heading reads "Title by Author", so this prefix confirms the details screen
        // opened.
        app.awaitText("$title by ")
    }

    /** Types [term] into the home search bar and submits it. */
    private fun searchFromHome(term: String) {
        awaitHome()
        compose.onNodeWithTag("searchField").performTextInput(term)
        compose.onNodeWithTag("searchButton").performClick()
        app.awaitTag("advancedSearchScreen")
    }

    private fun logIn(barcode: String = "21000000000001", pin: String = "1234") {
        awaitHome()
        // Jumps straight to addAccount instead of going through the Login button.
        app.navigate("addAccount")
        app.awaitTag("barcodeField").performTextInput(barcode)
        compose.onNodeWithTag("passwordField").performTextInput(pin)
        compose.onNodeWithText("Continue").performClick()
        // Login counts as done when the route is back to home and the barcode field has left the
        // tree.
        compose.waitUntil(10_000) { route() == "home" && compose.onAllNodes(hasTestTag("barcodeField")).fetchSemanticsNodes().isEmpty() }
    }

    private fun placeHold(title: String, barcode: String = "21000000000001", pin: String = "1234") {
        logIn(barcode, pin)
        openFromHome(title)
        compose.onNodeWithTag("placeHoldButton").performClick()
        // Waits for the pickup location dialog that Request Item acts on.
        app.awaitText("Select Pickup Location")
    }

    private fun typeIsbn(isbn: String) {
        app.awaitTag("appInputDialogField").performTextInput(isbn)
        clickButton("Done")
    }

    @Test fun homeCarouselShowsTheStubsHomeItemsAndACardOpensItsDetails() {
        awaitHome()
        app.awaitText("New Arrivals")
        // Moby-Dick is in the catalog, as the ISBN test shows, but it is not on any home carousel.
        assertFalse(shows("Moby-Dick"))
        openFromHome("The Time Machine")
        assertEquals("catalogDetails", route())
        app.awaitText("Penguin Classics")
    }

    @Test fun aSimilarTitleOpensItsOwnDetails() {
        openFromHome("The Time Machine")
        app.awaitTag("similarTitles")
        compose.onNodeWithTag("catalogDetailsScreen").performScrollToNode(hasTestTag("similarTitles"))
        shown("The War of the Worlds").performClick()
        app.awaitText("The War of the Worlds by H. G. Wells")
        // The details screen now belongs to the new title, and no heading for the old one remains.
        assertFalse(shows("The Time Machine by "))
    }

    @Test fun moreCollectionsShowsAllCarousels() {
        awaitHome()
        app.awaitTag("moreCollectionsButton").performScrollTo().performClick()
        app.awaitTag("moreCollectionsScreen").performScrollToNode(hasText("For Kids"))
        app.awaitText("Classics")
    }

    @Test fun aSearchFindsTheItemsWithTheWordAndAFilterNarrowsThem() {
        searchFromHome("the")
        app.awaitText("The Time Machine")
        // "Dracula" does not contain the word "the", so it must not be among the results.
        assertFalse(shows("Dracula"))
        app.awaitTag("topBarTitle").assertTextContains("Searching for the")
        compose.onNodeWithTag("filterButton").performClick()
        app.awaitText("DVD").performScrollTo().performClick()
        app.awaitText("Done").performScrollTo().performClick()
        app.awaitText("Twenty Thousand Leagues Under the Seas")
        compose.waitUntil(10_000) { !shows("The Time Machine") }
        // After the DVD filter, every result in the model has the format "dvd".
        assertEquals(listOf("dvd"), app.activity.catalogViewModel.catalogSearchResults.value?.map { it.format }?.distinct())
    }

    /** On a screen tall enough for several results, the end of the list still loads the next page. */
    @Config(qualifiers = "h800dp")
    @Test fun scrollingToTheEndLoadsTheNextPage() {
        searchFromHome("the")
        app.awaitText("The Time Machine")
        // Index 9 is the tenth row; the next page must arrive and bring the model to 11 results
        // for "the".
        app.awaitTag("searchResults").performScrollToIndex(9)
        compose.waitUntil(10_000) { app.activity.catalogViewModel.catalogSearchResults.value?.size == 11 }
        compose.onNodeWithTag("searchResults").performScrollToNode(hasText("The Picture of Dorian Gray"))
    }

    @Test fun aSecondSearchOpensAtTheTopPagesAtItsEndAndTitlesItsTerm() {
        searchFromHome("the")
        app.awaitTag("searchResults").performScrollToIndex(9)
        compose.waitUntil(10_000) { app.activity.catalogViewModel.catalogSearchResults.value?.size == 11 }
        // Replacing the text rather than typing, so the new term is "an" and not "thean".
        compose.onNodeWithTag("searchField").performTextReplacement("an")
        compose.onNodeWithTag("searchButton").performClick()
        // assertIsDisplayed checks that the new result list opened at its top instead of keeping
        // the old scroll position.
        app.awaitText("Pride and Prejudice").assertIsDisplayed()
        app.awaitTag("topBarTitle").assertTextContains("Searching for an")
        compose.onNodeWithTag("searchResults").performScrollToIndex(9)
        // Paging works again for the new term: the model reaches 17 results for "an".
        compose.waitUntil(10_000) { app.activity.catalogViewModel.catalogSearchResults.value?.size == 17 }
    }

    @Test fun aWordNoItemHasSaysSo() {
        searchFromHome("zebra")
        app.awaitText("Your search returned no results")
    }

    @Test fun aHoldPlacedThroughTheFlowAppearsInTheAccountsHolds() {
        placeHold("The Time Machine")
        compose.onNodeWithText("Eastside Branch").performClick()
        clickButton("Request Item")
        // The stub puts this hold first in the queue at the chosen branch.
        app.awaitText("The Time Machine is on hold for you at Eastside Branch. You are number 1 in the queue.")
        assertEquals("catalogDetails", route())
        app.navigate("holds")
        app.awaitText("Pride and Prejudice")
        // The holds list is found by its scroll action under holdsScreen, then scrolled until the
        // new hold is shown.
        compose.onNode(hasAnyAncestor(hasTestTag("holdsScreen")) and hasScrollToIndexAction())
            .performScrollToNode(hasText("The Time Machine"))
    }

    @Test fun aCardWithAForcedPrefixIsOfferedOnlyThatPickupLocation() {
        // This card's pickup is forced to Bookmobile, so the other branches must not be offered
        // and no location is chosen before Request Item.
        placeHold("Frankenstein", "91000000000003", "0000")
        assertFalse(shows("Main Library") || shows("Eastside Branch"))
        clickButton("Request Item")
        app.awaitText("Frankenstein is on hold for you at Bookmobile. You are number 3 in the queue.")
    }

    @Test fun aHoldOnAnItemAlreadyHeldShowsTheServersReason() {
        // The default account already holds this item in the stub, so the server's refusal message
        // must reach the screen.
        placeHold("Frankenstein")
        clickButton("Request Item")
        app.awaitText("You already have a hold on this item")
    }

    @Test fun anIsbnTypedByHandOpensItsItem() {
        // With the camera permission granted, the scan screen shows its enterISBNButton; without
        // it, the screen offers "Manual Entry" instead, as the next tests use.
        shadowOf(app.activity.application).grantPermissions(Manifest.permission.CAMERA)
        awaitHome()
        app.navigate("scanISBN")
        app.awaitTag("enterISBNButton").performClick()
        // A hyphenated ISBN is accepted and opens its item.
        typeIsbn("978-0-14-243724-7")
        app.awaitText("Moby-Dick by Herman Melville")
        assertEquals("catalogDetails", route())
    }

    @Test fun withoutTheCameraAnUnknownIsbnTypedByHandSaysSo() {
        awaitHome()
        app.navigate("scanISBN")
        app.awaitText("Manual Entry").performClick()
        typeIsbn("9780000000000")
        app.awaitText("does not exist in your library's catalog")
    }

    @Test fun anEmptyIsbnAsksForOne() {
        awaitHome()
        app.navigate("scanISBN")
        app.awaitText("Manual Entry").performClick()
        // Submitting an empty field asks for an ISBN instead of searching.
        typeIsbn("")
        app.awaitText("Please enter an ISBN.")
    }
}
