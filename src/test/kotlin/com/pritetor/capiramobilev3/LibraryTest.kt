/*
 * Drives library selection and the locations-and-hours screens of the running app. choose taps a
 * library and confirms it in a dialog. The view model's configVersion then shows whether a new
 * config was loaded, and the navigation manager's current route shows which home opened. Branch
 * order is checked by comparing where branch names sit on screen, with the device location faked
 * through Robolectric's LocationManager shadow. A zone change made for the hours test is undone in
 * a finally block.
 */
package com.pritetor.capiramobilev3

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    @get:Rule val app = AppRule()

    /**
     * A getter, so each read gets the current version instead of the value when the test began.
     */
    private val configVersion get() = app.activity.mainViewModel.configVersion.value

    private fun openLibrarySelection() {
        app.awaitHome()
        app.awaitText("Change Library").performScrollTo().performClick()
        app.awaitTag("librarySelectionScreen")
    }

    private fun choose(library: String) {
        app.awaitText(library).performClick()
        app.awaitText("You selected $library. Is that correct?")
        // Presses the first node reading Continue in the unmerged tree.
        app.compose.onAllNodes(hasText("Continue"), useUnmergedTree = true)[0].performClick()
    }

    private fun openLibraryInformation() {
        app.awaitHome()
        app.awaitText("Locations & Hours").performScrollTo().performClick()
        app.awaitTag("libraryInformationScreen")
    }

    /** Top of the branch card showing [name] on screen. */
    private fun top(name: String) =
        app.compose.onNodeWithText(name, useUnmergedTree = true).fetchSemanticsNode().boundsInRoot.top

    @Test fun choosingAnotherLibraryLoadsItsConfigAndHome() {
        openLibrarySelection()
        choose("Riverside Public Library")
        // Waits for the second config load, the one for the chosen library, before checking the
        // home and branches.
        app.awaitConfig(2)
        app.awaitTag("homeScreen")
        // The home route comes from the chosen library's config, not the default one.
        assertEquals("riversideHome", app.activity.navigationManager.currentPage.value.route)
        assertEquals(listOf("Riverside Central Library"), app.activity.mainViewModel.config.branches.map { it.name })
        // With its one branch, Locations & Hours opens that branch's details straight away.
        app.navigate("libraryInformation")
        app.awaitTag("libraryInformationDetailsScreen")
        app.awaitText("Riverside Central Library")
    }

    @Test fun choosingTheSameLibraryGoesHomeWithoutReloading() {
        openLibrarySelection()
        choose("Capira Demo Library")
        app.compose.waitUntil(10_000) { app.activity.navigationManager.currentPage.value.route == "home" }
        app.awaitTag("homeScreen")
        // The version is still 1, so no second config was loaded.
        assertEquals(1, configVersion)
    }

    @Test fun branchesSortAToZAndByDistanceFromTheDevice() {
        val application = app.activity.application
        // The permission is granted before the screen opens, so sorting by closest can read the
        // faked last known GPS position.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Next to the Eastside Branch, a few km east of the Main Library (listed first in the config).
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 39.78
            longitude = -89.61
        })
        openLibraryInformation()
        // With no sort chosen, the branches keep the order they have in the config.
        assertTrue(top("Main Library") < top("Eastside Branch"))
        app.compose.onNodeWithTag("sort_A-Z").performClick()
        app.compose.waitForIdle()
        assertTrue(top("Eastside Branch") < top("Main Library"))
        // Z-A is pressed before closest so that closest starts from an order with the main library
        // first. The branch near the faked position moving up then comes from closest itself.
        app.compose.onNodeWithTag("sort_Z-A").performClick()
        app.compose.onNodeWithTag("sort_closest").performClick()
        app.compose.waitForIdle()
        assertTrue(top("Eastside Branch") < top("Main Library"))
    }

    @Test fun closestWithoutLocationPermissionSaysItIsDenied() {
        openLibraryInformation()
        app.compose.onNodeWithTag("sort_closest").performClick()
        app.awaitText("Location permissions denied")
        // Exactly one dialog is open, the one with the denial message.
        assertEquals(1, app.compose.onAllNodes(isDialog()).fetchSemanticsNodes().size)
    }

    @Test fun branchDetailsShowTheWeeksHoursAndPhone() {
        // Hours show in the device's zone; here it is the branch's own.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"))
        // finally restores the original zone even when an await fails, because the default zone is
        // shared with later tests in the same process.
        try { showMainLibraryDetails() } finally { TimeZone.setDefault(zone) }
    }

    private fun showMainLibraryDetails() {
        openLibraryInformation()
        app.awaitText("Main Library").performClick()
        app.awaitTag("libraryInformationDetailsScreen")
        app.awaitText("217-555-0100")
        listOf("Monday", "Saturday", "Sunday").forEach { app.awaitText(it) }
        app.awaitText("9:00 AM - 8:00 PM")
        app.awaitText("1:00 PM - 5:00 PM")
    }
}
