/*
 * Tests the network layer against the stub server and against local ports that refuse or never
 * answer. The target is switched through the v3.baseUrl system property. The tests cover the
 * stored config being replaced by a newer one from the server, the error dialog and three-second
 * block after a failed call, a cancelled request counting as no failure, and account alerts built
 * from several accounts' summaries. Dialog state and results are read from the app's view models,
 * and awaitMain polls the main looper directly.
 */
package com.pritetor.capiramobilev3

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.pritetor.capiramobilev3.base.DeviceInfoStateHolder
import com.pritetor.capiramobilev3.base.config.ConfigStateHolder
import com.pritetor.capiramobilev3.base.data.ContextFunctions
import com.pritetor.capiramobilev3.base.data.SharedPreferenceFunctions
import com.pritetor.capiramobilev3.base.network.NetworkRequest
import com.pritetor.capiramobilev3.base.network.V3NetworkCaller
import com.pritetor.capiramobilev3.base.network.V3NetworkCore
import com.pritetor.capiramobilev3.base.network.V3NetworkInterfaceManager
import com.pritetor.capiramobilev3.base.network.V3NetworkResponseManager
import com.pritetor.capiramobilev3.base.utility.AppLogger
import com.pritetor.capiramobilev3.di.network.AccountAPI
import com.pritetor.capiramobilev3.di.repository.AccountRepository
import com.pritetor.capiramobilev3.model.client.Patron
import com.pritetor.capiramobilev3.model.client.PatronAccount
import com.pritetor.capiramobilev3.model.network.AccountRequest
import java.io.File
import java.io.IOException
import java.net.ServerSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    @get:Rule val app = AppRule()

    /**
     * A getter, so each use reads the current activity's view model.
     */
    private val main get() = app.activity.mainViewModel

    /** Polls the main looper itself: compose waits timed out here on answers that came while the loading spinner showed. */
    private fun awaitMain(condition: () -> Boolean) {
        // Fails by assertion after thirty seconds. Between checks it sleeps 20 ms and runs
        // whatever is queued on the main looper, where answers are delivered.
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            assertTrue(System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test fun newerServerConfigReplacesTheStoredOneAndTheHomeShowsIt() {
        app.awaitHome()
        // The container that only the server's demo-main.json has.
        app.awaitText("Staff picks and new arrivals")
        val saved = File(app.activity.filesDir, "v3config.json").readText()
        // The stored config must match the server's file exactly apart from surrounding
        // whitespace. The preference must record the server config's update time.
        assertEquals(File("stubs/data/config/demo-main.json").readText().trim(), saved.trim())
        assertEquals("2025-06-01T12:00:00Z", SharedPreferenceFunctions(app.activity).configLastUpdated)
    }

    @Test fun failedCallShowsTheErrorDialogAndBlocksRequestsForThreeSeconds() {
        app.awaitHome()
        val catalog = app.activity.catalogViewModel
        // Binding port 0 gets a free port, which use closes at once, so connections to it are
        // refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("v3.baseUrl", "http://127.0.0.1:$closedPort/")
        // The carousel is cleared first, so a later non-empty result can only come from a new
        // answer.
        app.compose.runOnUiThread { catalog.clearCarouselItems(); catalog.requestHomeCarouselItems() }
        awaitMain { main.dialogState.value != null }
        val failedAt = System.currentTimeMillis()
        app.awaitText(app.activity.getString(R.string.something_went_wrong_please_try_again_later))

        // The server is back, but within 3 s of the failure the caller refuses and says so again.
        System.setProperty("v3.baseUrl", app.server.baseUrl)
        app.compose.runOnUiThread {
            main.dismissDialog()
            catalog.requestHomeCarouselItems()
            // Checked on the UI thread right after the request, with the server already back. The
            // elapsed-time assertion shows the refusal and the new dialog fell inside the block.
            assertTrue(System.currentTimeMillis() - failedAt < 3_000)
            assertNotNull(main.dialogState.value)
        }
        // The refused request fetched nothing.
        assertTrue(catalog.homeCarouselResults.value.isNullOrEmpty())

        // Sleeps until 3.1 s after the failure. For example, with 800 ms already gone it sleeps
        // 2300 ms. The cap keeps the sleep at zero when more than 3.1 s have passed.
        Thread.sleep(3_100 - (System.currentTimeMillis() - failedAt).coerceAtMost(3_100))
        app.compose.runOnUiThread { main.dismissDialog(); catalog.requestHomeCarouselItems() }
        awaitMain { !catalog.homeCarouselResults.value.isNullOrEmpty() }
        // Once the block is over, the request succeeds and raises no dialog.
        assertNull(main.dialogState.value)
    }

    @Test fun aRequestWhoseCallerIsCancelledIsNoFailureAndBlocksNothing() {
        app.awaitHome()
        // A caller put together as MainActivity does, answering to the app's MainViewModel.
        val config = ConfigStateHolder().apply { appcode = "demo"; libcode = "main" }
        // A separate caller wired to report to the main view model, so any failure it reports
        // shows up as that view model's dialog state.
        val caller = V3NetworkCaller(V3NetworkInterfaceManager(V3NetworkCore(), config),
            V3NetworkResponseManager(ContextFunctions(app.activity), SharedPreferenceFunctions(app.activity), config))
        caller.setV3NetworkCallerInterface(main)
        // This server takes the connection and never answers, so the request is still in flight when cancelled.
        ServerSocket(0).use { silent ->
            System.setProperty("v3.baseUrl", "http://127.0.0.1:${silent.localPort}/")
            // The socket stays open for the whole runBlocking, so the request hangs waiting for a
            // reply instead of being refused.
            runBlocking {
                val request = launch(Dispatchers.IO) { caller.request(NetworkRequest.CatalogHomeCarouselItems) }
                // Half a second lets the request reach the socket before it is cancelled.
                // cancelAndJoin returns only once the coroutine has finished.
                delay(500)
                request.cancelAndJoin()
            }
        }
        System.setProperty("v3.baseUrl", app.server.baseUrl)
        // A request made straight after the cancel. Had the cancel counted as a failure, the
        // three-second block would refuse this request and set a dialog.
        runBlocking { caller.request(NetworkRequest.CatalogHomeCarouselItems) }
        // Runs whatever the caller posted to the main looper before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(main.dialogState.value)
    }

    @Test fun alertsFailOnlyWhenEveryAccountsSummaryFailed() {
        val preferences = SharedPreferenceFunctions(ApplicationProvider.getApplicationContext())
        val config = ConfigStateHolder().apply { appcode = "demo"; libcode = "main" }
        val stub = AccountAPI.create(app.server.baseUrl)
        // Barcodes listed here make the overridden summary call throw. Adding to the set between
        // calls changes which accounts fail.
        val failing = mutableSetOf<String>()
        // The stub's answers, except that the summaries of the barcodes in failing do not arrive.
        val api = object : AccountAPI by stub {
            override suspend fun fetchAccountSummary(request: AccountRequest) =
                if (request.parameters.barcode in failing) throw IOException("unreachable") else stub.fetchAccountSummary(request)
        }
        val repository = AccountRepository(api, AppLogger(), config, DeviceInfoStateHolder(preferences), preferences, Dispatchers.IO)
        val patron = Patron(listOf(PatronAccount("21000000000001", "1234", "A"), PatronAccount("21000000000002", "5678", "B")))

        // runBlocking because getAlerts suspends. Each call goes through the same repository and
        // the current failing set.
        fun alerts(of: Patron) = runBlocking { repository.getAlerts(of) }
        // Alerts for the first account alone are the reference for the checks below.
        val onlyA = alerts(Patron(patron.all.take(1))).getOrThrow()
        assertTrue(onlyA.isNotEmpty())
        failing += "21000000000002"
        // With one summary failing, the alerts equal those of the working account alone, so that
        // failure is skipped instead of failing the whole result.
        assertEquals(onlyA, alerts(patron).getOrThrow())
        failing += "21000000000001"
        // Only when every summary fails does getAlerts return a failure.
        assertTrue(alerts(patron).isFailure)
    }
}
