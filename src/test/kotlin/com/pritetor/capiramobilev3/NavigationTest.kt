/*
 * Checks that routes open their screens and that back leaves them. It reads the shown route from
 * the nav controller and the route recorded by the navigation manager, and requires the two to
 * agree. Account routes are tried with no stored account, two and one, set directly on the account
 * state holder on the UI thread. Scanning ISBNs is tried with and without the camera permission.
 * Waits here allow thirty seconds.
 */
package com.pritetor.capiramobilev3

import android.Manifest
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import com.pritetor.capiramobilev3.account.data.V3PatronAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class NavigationTest {
    @get:Rule val app = AppRule()

    /**
     * Getters, so each wait reads the live manager and destination rather than values from when
     * the test began.
     */
    private val manager get() = app.activity.navigationManager
    private val shown get() = manager.navHostController?.currentDestination?.route

    /** Home, once the start's config download has rebuilt the graph. */
    private fun awaitHome() {
        app.awaitConfig()
        // Waiting for the config first keeps a home shown before the graph is rebuilt from ending
        // the wait early.
        app.compose.waitUntil(30_000) { shown == "home" }
    }

    /** Opens [route] the way the app's buttons do; [expected] is the screen it should show. */
    private fun open(route: String, expected: String = route) {
        app.navigate(route)
        app.compose.waitUntil(30_000) { shown == expected }
        // The navigation manager must record the same route the nav controller shows.
        assertEquals(expected, manager.currentPage.value.route)
    }

    /** Leaves the screen by the system back or the top bar's back button. */
    private fun back(system: Boolean, to: String = "home") {
        if (system) app.compose.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }
        else {
            // The loading bar takes touches until a screen's request (e.g. the event search) is answered.
            app.awaitState { app.compose.onAllNodesWithTag("loadingBar").fetchSemanticsNodes().isEmpty() }
            app.compose.onNodeWithTag("backButton").performClick()
        }
        // Either way of going back must end on to, which is home unless another route is given.
        app.compose.waitUntil(30_000) { shown == to }
    }

    private fun setAccounts(vararg accounts: V3PatronAccount) =
        app.compose.runOnUiThread { manager.accountStateHolder.setAccounts(accounts.toList()) }

    @Test fun eachScreenOpensFromHomeAndBackLeavesIt() {
        awaitHome()
        // Pairs each route with a tag its screen should show, or null where only the route is
        // checked. addAccount is recognised by its barcode field.
        listOf(
            "events" to "eventsScreen", "advancedSearch" to "advancedSearchScreen", "moreCollections" to null,
            "libraryInformation" to "libraryInformationScreen", "alertTopics" to "alertTopicsScreen",
            "mobileCardForm" to null, "librarySelection" to "librarySelectionScreen", "addAccount" to "barcodeField",
            "ssoAddAccount" to "ssoAddAccountScreen", "catalogDetails" to "catalogDetailsScreen", "requestItem" to null,
            "eventDetails" to "eventDetailsScreen", "alertTopicsFullscreen" to "alertTopicsFullscreenScreen",
            "account" to null,
        ).forEachIndexed { i, (route, tag) ->
            // With no stored account, account pages open the logged-out account page.
            open(route, if (route == "account") "accountUnauthenticated" else route)
            tag?.let { app.awaitTag(it) }
            // Odd positions use the system back and even ones the top bar's button, so both are
            // exercised across the screens. The SSO page always uses the system back.
            back(system = i % 2 == 1 || route == "ssoAddAccount") // the SSO sign-in has its own header
        }
    }

    @Test fun accountPagesOpenTheirListingUntilAnAccountIsPicked() {
        awaitHome()
        val first = V3PatronAccount(barcode = "21000000000001", name = "Alex Reader", password = "1234")
        setAccounts(first, V3PatronAccount(barcode = "21000000000002", name = "Sam Reader", password = "5678"))
        // With two stored accounts and none selected, each account route stops at a listing.
        // account stops at accountListing, and the others at the route name followed by Override.
        listOf("account", "holds", "finesFees", "readingHistory", "cardWallet", "selfCheckout").forEach { route ->
            open(route, if (route == "account") "accountListing" else "${route}Override")
            back(system = true)
        }
        // The account picked on the listing opens the page asked for; back then returns home.
        open("checkouts", "checkoutsOverride")
        // After a pick on the listing, the checkouts page that was asked for opens. Back from it
        // then returns home rather than to the listing.
        app.awaitText("Sam Reader").performClick()
        app.awaitText("Continue").performClick()
        app.compose.waitUntil(30_000) { shown == "checkouts" }
        back(system = false)

        // A single stored account is picked by itself.
        app.compose.runOnUiThread { manager.accountStateHolder.clearSelectedAccount() }
        setAccounts(first)
        listOf("holds", "checkouts", "finesFees", "readingHistory", "cardWallet", "selfCheckout", "account").forEach {
            open(it)
            back(system = true)
        }
        // Opening holds with the lone account loaded its holds, three in the stub's answer the
        // test expects.
        assertEquals(3, app.activity.mainViewModel.myHoldsResults.value?.size)
    }

    @Test fun scanIsbnOpensOnlyWithTheCameraPermission() {
        awaitHome()
        // Without the camera permission, navigate stays on home and sets a dialog instead. The
        // dialog is dismissed before the permission is granted and the route is tried again.
        app.navigate("scanISBN")
        assertEquals("home", shown)
        assertNotNull(app.activity.mainViewModel.dialogState.value)
        app.compose.runOnUiThread { app.activity.mainViewModel.dismissDialog() }

        shadowOf(app.activity.application).grantPermissions(Manifest.permission.CAMERA)
        open("scanISBN")
        app.awaitTag("scanISBNScreen")
        back(system = true)
    }
}
