/*
 * Checks that a library's style colour reaches V3Theme and the drawn buttons, and that the loading
 * bar appears only while a call is open. It also checks that a failed call shows the error dialog
 * with its message.
 */
package com.pritetor.capiramobilev3

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithTag
import com.pritetor.capiramobilev3.base.data.Library
import com.pritetor.capiramobilev3.ui.theme.V3Theme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * NATIVE graphics make drawing the decor view into a Bitmap give real pixels, and the colour
 * assertion depends on them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ThemeTest {
    @get:Rule val app = AppRule()

    private val riversideGreen = Color(0xFF2E7D32)

    @Test fun aLibrarysStyleColourReachesTheThemeAndItsButtons() {
        app.awaitHome()
        app.clickHome("Change Library")
        app.click("Riverside Public Library")
        app.click("Continue")
        // The theme changes only after the chosen library's config has loaded, so the test polls
        // until the colour arrives.
        app.awaitState { V3Theme.TextButton.backgroundColor == riversideGreen }
        // Lets recomposition settle with the new colour before the next screen is drawn.
        app.compose.waitForIdle()
        app.navigate("account")
        app.awaitText("Log In", substring = false)
        val button = app.compose.onNode(hasText("Log In") and hasClickAction()).fetchSemanticsNode().boundsInWindow
        val screen = app.activity.window.decorView.let { view ->
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        }
        // Samples 8 px inside the button's left edge at mid-height. That point has to fall on the
        // button's fill for the colours to match.
        assertEquals(riversideGreen, Color(screen.getPixel(button.left.toInt() + 8, button.center.y.toInt())))
    }

    @Test fun loadingBarShowsDuringACallAndTheDialogShowsAFailedCallsMessage() {
        app.awaitHome()
        // The stub answers one request at a time, so holding it keeps the call open.
        synchronized(app.server.library) {
            app.clickHome("Get a Library Card")
            app.awaitTag("loadingBar")
        }
        app.awaitTag("mobileCardFormScreen")
        app.compose.onAllNodesWithTag("loadingBar").fetchSemanticsNodes().let { assertEquals(0, it.size) }

        app.compose.runOnUiThread {
            // The stub's card form looks up the config for demo-gone. With no such config file,
            // configFile throws a 404 StubHttpError, and the call fails.
            app.activity.mainViewModel.useLibrary(Library(name = "Gone", appcode = "demo", libcode = "gone"))
            app.activity.mainViewModel.loadMobileCardForm()
        }
        app.awaitText("Something went wrong. Please try again later.")
        assertEquals(0, app.compose.onAllNodesWithTag("loadingBar").fetchSemanticsNodes().size)
    }
}
