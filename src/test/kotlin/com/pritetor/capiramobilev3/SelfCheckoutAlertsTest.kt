/*
 * Drives the whole app through AppRule against the stub server. It covers self-checkout by typed
 * barcode, the alert topic screens and their round trip to the server, the error log, and how the
 * RFID checkout answers the device's NFC state. arriveHome walks a first launch past the
 * full-screen topic choice, and each test does that before it touches the home screen. Results are
 * checked on screen, in the view models and in the stub's StubLibrary state.
 */
package com.pritetor.capiramobilev3

import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.pritetor.capiramobilev3.base.data.SharedPreferenceFunctions
import java.time.LocalDate
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNfcAdapter

/** On the first launch: waits for the config, then saves the topics the arrival home shows full screen. */
internal fun AppRule.arriveHome(vararg turnOn: String) {
    awaitConfig()
    awaitTag("alertTopicsFullscreenScreen")
    turnOn.forEach { click(it) }
    click("Save")
    // Waiting for the confirmation before Dismiss means the save call has answered before the test
    // moves on.
    awaitText("Your alert preferences have been saved successfully.")
    click("Dismiss")
    awaitTag("homeScreen")
}

@RunWith(RobolectricTestRunner::class)
class SelfCheckoutAlertsTest {
    /**
     * A first launch is needed because every test waits for the full-screen alert topic screen
     * straight after the config.
     */
    @get:Rule val app = AppRule(firstLaunch = true)

    /**
     * Text alone could match a plain label, so the node must also be toggleable; that picks the
     * topic's switch row.
     */
    private fun topic(name: String) = app.compose.onNode(hasText(name) and isToggleable())

    /**
     * Types the barcode into the manual-entry dialog in place of a camera scan.
     */
    private fun checkout(barcode: String) {
        app.click("Enter Manually")
        app.awaitTag("appInputDialogField").performTextInput(barcode)
        app.click("Done")
    }

    @Test fun checksOutATypedBarcodeWithItsDueDateAndSaysWhyAnUnknownOneFails() {
        app.arriveHome()
        app.clickHome("Self Checkout")
        app.click("Login")
        // The stub's login succeeds only when a patron has exactly this barcode and PIN; otherwise
        // it answers success 0.
        app.compose.onNodeWithTag("barcodeField").performTextInput("21000000000001")
        app.compose.onNodeWithTag("passwordField").performTextInput("1234")
        app.click("Continue")
        app.awaitTag("selfCheckoutScreen")
        app.awaitText("Scan the barcode on the back of each item.")
        checkout("31000000000001")
        app.awaitText("Pride and Prejudice")
        // The stub's selfCheckout lends for 21 days from LocalDate.now(), and the expected text is
        // built the same way.
        app.awaitText("Due Date: ${LocalDate.now().plusDays(21)}")
        // No catalog item has this barcode, so the stub answers success 0 with "Item not found".
        checkout("99999")
        // Both results must be in the view model before scrolling, or the failed item's card may
        // not exist yet.
        app.awaitState { app.activity.mainViewModel.selfCheckoutResults.value.orEmpty().size == 2 }
        app.awaitTag("selfCheckoutScreen").performScrollToNode(hasText("Item not found"))
        app.awaitText("The item could not be checked out.")
    }

    @Test fun savedTopicsAreRegisteredReadBackOnStartAndTheFullScreenDoesNotReturn() {
        app.awaitConfig()
        app.awaitTag("alertTopicsFullscreenScreen")
        app.awaitText("This notification cannot be disabled.")
        app.click("Emergency Closures")
        // The click leaves this topic on, and the switch is disabled.
        topic("Emergency Closures").assertIsOn().assertIsNotEnabled()
        app.arriveHome("Upcoming Events")
        app.compose.onAllNodesWithTag("alertTopicsFullscreenScreen").assertCountEquals(0)
        // Holding the library's lock keeps the stub from answering while logEntries is read, so
        // the list cannot change mid-scan.
        assertTrue(synchronized(app.server.library) { app.server.library.logEntries.any { it.first == "entry" } })

        // With the device's own record gone, start reads the choice back from the server.
        val holder = app.activity.navigationManager.deviceInfoStateHolder
        // These calls change app state and restart the view model, so they run on the UI thread.
        app.compose.runOnUiThread {
            SharedPreferenceFunctions(app.activity).topicIds = emptyList()
            holder.setAlertTopics(holder.alertTopicPreferences.toList())
            app.activity.mainViewModel.start()
        }
        // Waits for the selection read back from the server to hold "events". Only then is the
        // topic screen checked.
        app.awaitState { "events" in holder.selectedTopicIds() }
        app.navigate("alertTopics")
        app.awaitTag("alertTopicsScreen")
        topic("Upcoming Events").assertIsOn()
        topic("New Titles").assertIsOff()
        app.compose.onAllNodesWithTag("alertTopicsFullscreenScreen").assertCountEquals(0)
    }

    @Test fun errorLogReachesTheServerAndRfidCheckoutAnswersPerNfcState() {
        app.arriveHome()
        app.compose.runOnUiThread { app.activity.mainViewModel.sendErrorLog("Self checkout frame decoding failed") }
        app.awaitState {
            synchronized(app.server.library) {
                app.server.library.logEntries.any { it.first == "error" && it.second.message == "Self checkout frame decoding failed" }
            }
        }

        // The !! chain fails the test at once if the loaded config has no self-checkout section.
        // Setting isRFID on the live config sends the next Self Checkout down the RFID path.
        app.activity.mainViewModel.config.libraryConfiguration!!.screenConfig!!.selfCheckout!!.isRFID = 1
        ShadowNfcAdapter.setNfcHardwareExists(false)
        app.clickHome("Self Checkout")
        app.awaitText("RFID mobile checkout not supported")
        app.click("Dismiss")

        // Hardware and FEATURE_NFC are set before getDefaultAdapter is called, so an adapter
        // exists that can be switched off.
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(app.activity.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        shadowOf(NfcAdapter.getDefaultAdapter(app.activity)).setEnabled(false)
        app.clickHome("Self Checkout")
        app.awaitText("Turn on NFC")
    }
}
