/*
 * Drives the account screens end to end under Robolectric, starting from the app's launch against
 * the stub server. The helpers chain together: openLoggedOutAccount, then the Login button, then
 * logIn, then a wait for accountScreen. Each test then reads the stored accounts straight from the
 * navigation manager's accountStateHolder. Native graphics mode and a fixed screen size let the
 * card test draw real pixels at a known layout.
 */
package com.pritetor.capiramobilev3

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The account jobs from the app's start against the stub server: add, list, remove, My Account, card, SSO, card sign-up, alerts. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AccountsTest {
    /**
     * A new AppRule per test means a new stub server, so accounts added in one test never appear
     * in another.
     */
    @get:Rule val app = AppRule()

    /**
     * A getter rather than an initialiser, because properties initialise when the test class is
     * constructed, before the rule has launched the activity.
     */
    private val accounts get() = app.activity.navigationManager.accountStateHolder
    /**
     * orEmpty turns a null account list into an empty one, so "nothing stored" compares equal to
     * an empty list.
     */
    private val storedBarcodes get() = accounts.allAccounts.value.orEmpty().map { it.barcode }

    /** Home's My Account with no account stored opens the logged-out screen. */
    private fun openLoggedOutAccount() {
        app.awaitTag("homeScreen")
        // An exact match, so a longer label containing these words is not picked; scrolling first
        // because home is a scrolling list.
        app.awaitText("My Account", substring = false).performScrollTo().performClick()
        app.awaitTag("accountUnauthenticatedScreen")
    }

    private fun logIn(barcode: String, pin: String) {
        app.awaitTag("addAccountScreen")
        // An empty barcode leaves the field as it is, which lets a retry keep the barcode typed
        // before.
        if (barcode.isNotEmpty()) app.awaitTag("barcodeField").performTextInput(barcode)
        // The PIN field is cleared first so that a retry replaces the wrong PIN instead of
        // appending to it.
        app.awaitTag("passwordField").apply { performTextClearance(); performTextInput(pin) }
        app.click("Continue")
    }

    /** Adds the first account from the start and waits for its My Account page. */
    private fun addFirstAccount(barcode: String = "21000000000001", pin: String = "1234") {
        openLoggedOutAccount()
        app.click("Login")
        logIn(barcode, pin)
        app.awaitTag("accountScreen")
    }

    /**
     * Both texts must sit on one node of the merged tree, that is, on the same tile, so a label
     * and a figure on different tiles do not match.
     */
    private fun hasTile(label: String, figure: String) =
        app.compose.onAllNodes(hasText(label) and hasText(figure)).fetchSemanticsNodes().isNotEmpty()

    @Test fun loggedOutLoginRefusesWrongPinThenAddsAccountAndShowsItsSummary() {
        openLoggedOutAccount()
        app.click("Login")
        // The stub refuses this PIN, so no account may be stored afterwards.
        logIn("21000000000001", "9999")
        app.awaitText("Barcode or PIN incorrect. Please try again.")
        assertTrue(storedBarcodes.isEmpty())
        app.click("Dismiss")
        logIn("", "1234") // the barcode typed before stays
        app.awaitTag("accountScreen")
        assertEquals(listOf("21000000000001"), storedBarcodes)
        assertEquals("Ada Reader", accounts.selectedAccount?.name)
        // The summary figures arrive after the account screen appears, so this polls for up to 5 s
        // before the checks that follow.
        app.compose.waitUntil(5_000) { hasTile("Borrowing", "12") }
        assertTrue(hasTile("Ready", "1"))
        assertTrue(hasTile("Fines", "$3.75"))
    }

    @Test fun twoAccountsAreListedTheStoredOneIsRefusedAndOneIsRemoved() {
        addFirstAccount()
        app.awaitText("Manage Account").performScrollTo().performClick()
        app.awaitTag("accountListingScreen")
        app.click("Add Account")
        // The same barcode as the stored account; the app must refuse it with the duplicate
        // message.
        logIn("21000000000001", "1234")
        app.awaitText("This account has already been added.")
        app.click("Dismiss")
        // The barcode field keeps the text typed before, so it is emptied before a new barcode is
        // typed.
        app.awaitTag("barcodeField").performTextClearance()
        logIn("21000000000002", "5678")
        app.awaitTag("accountScreen")
        // The account added last becomes the selected one.
        assertEquals("Ben Bookman", accounts.selectedAccount?.name)
        app.awaitText("Manage Account").performScrollTo().performClick()
        app.awaitTag("accountListingScreen")
        app.awaitText("Ben Bookman")
        // Tapping a name in the listing picks which account Remove Account acts on.
        app.click("Ada Reader")
        app.click("Remove Account")
        app.awaitText("Are you sure you want to remove this account?")
        app.click("Remove")
        // Removal finishes asynchronously, so this waits for both the stored list and the screen.
        app.compose.waitUntil(5_000) { storedBarcodes == listOf("21000000000002") }
        app.compose.waitUntil(5_000) {
            // The unmerged tree is searched so that a name inside a merged row still counts as
            // shown.
            app.compose.onAllNodes(hasText("Ada Reader"), useUnmergedTree = true).fetchSemanticsNodes().isEmpty()
        }
    }

    @Test fun cardWalletDrawsTheBarcodeThatDecodesBackToTheAccount() {
        addFirstAccount()
        app.awaitText("View Library Card").performScrollTo().performClick()
        app.awaitTag("cardWalletScreen")
        app.awaitText("Ada Reader")
        // The card is a dialog window: its view is drawn into a bitmap and the barcode's bounds cut out.
        val node = app.awaitTag("barcodeImage").fetchSemanticsNode()
        // The card lives in a dialog window, so its root view is the dialog's, not the activity
        // decor; drawing the activity would miss the card.
        val view = (node.root as ViewRootForTest).view.rootView
        val window = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        val bounds = node.boundsInWindow
        // boundsInWindow is in that dialog window's coordinates, which match the bitmap drawn from
        // its root view; the float bounds are truncated to whole pixels.
        val bitmap = Bitmap.createBitmap(window, bounds.left.toInt(), bounds.top.toInt(), bounds.width.toInt(), bounds.height.toInt())
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // ZXing turns the ARGB pixels into luminance, then binarizes them before decoding, so the
        // colours need only contrast enough.
        val result = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        assertEquals("21000000000001", result.text)
        assertEquals(BarcodeFormat.CODE_128, result.barcodeFormat)
    }

    @Test fun ssoSignInPageHandsTheAccountBack() {
        openLoggedOutAccount()
        app.navigate("ssoAddAccount")
        app.awaitTag("ssoAddAccountScreen")
        // The Robolectric shadow records the last URL loaded and the JavaScript interfaces
        // registered on the WebView.
        val web = shadowOf(findWebView(app.activity.window.decorView)!!)
        assertEquals(app.activity.navigationManager.mainViewModel.ssoUrl, web.lastLoadedUrl)
        // Fetches the page itself from the stub server to check that it calls the bridge.
        assertTrue(URL(web.lastLoadedUrl).readText().contains("CapiraSSO.login("))
        // What the page's form does on submit: hand the typed barcode and PIN to the app.
        val bridge = web.getJavascriptInterface("CapiraSSO")
        // Reflection reaches login without the test needing the bridge's type; the argument is the
        // JSON the page would send.
        bridge.javaClass.getMethod("login", String::class.java).invoke(bridge, """{"barcode":"21000000000002","password":"5678"}""")
        app.awaitTag("accountScreen")
        assertEquals(listOf("21000000000002"), storedBarcodes)
    }

    /** Posts [fields] the way the WebView's form submit does and returns the answer page. */
    private fun submit(url: String, fields: String): String = (URL(url).openConnection() as HttpURLConnection).run {
        // Reading inputStream is what sends the request, and for an error status HttpURLConnection
        // throws instead of returning a page.
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        outputStream.use { it.write(fields.toByteArray()) }
        inputStream.use { it.readBytes().decodeToString() }
    }

    @Test fun cardFormSignUpNamesMissingFieldsThenMakesACardThatLogsIn() {
        app.awaitHome()
        app.clickHome("Get a Library Card")
        app.awaitTag("mobileCardFormScreen")
        val webView = findWebView(app.activity.window.decorView)!!
        assertTrue(webView.settings.javaScriptEnabled)
        // The form's markup, with its style's '#' and '%', reaches the WebView whole.
        val page = shadowOf(webView).lastLoadDataWithBaseURL.data
        assertTrue(page.contains("Sign up for a library card at Capira Demo Library"))
        // The form's action attribute is the stub's URL that the form posts to.
        val action = Regex("""action="([^"]+)"""").find(page)!!.groupValues[1]
        val fields = "first_name=Dana&last_name=Signup&birth_date=2001-02-03&email=&address=1+Main+St&pin=4321"
        // Blanking only last_name must produce exactly the "Please fill in: Last name." answer;
        // the empty email is accepted.
        assertTrue(submit(action, fields.replace("last_name=Signup", "last_name=")).contains("Please fill in: Last name."))
        val card = Regex("""card number is (\d+)""").find(submit(action, fields))!!.groupValues[1]
        // Back leaves the form and returns home, where addFirstAccount starts by waiting for
        // homeScreen.
        app.compose.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }
        // The card number the stub just issued, with the PIN chosen in the form, must log in as a
        // new account.
        addFirstAccount(card, "4321")
        assertEquals("Dana Signup", accounts.selectedAccount?.name)
    }

    @Test fun alertsIconListsTheAccountsAlerts() {
        addFirstAccount()
        app.awaitTag("alertsButton").performClick()
        app.awaitTag("appDialog")
        app.awaitText("Holds ready for pickup")
        app.awaitText("Overdue items")
    }
}
