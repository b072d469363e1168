/*
 * Test harness shared by the UI tests. One rule starts the stub server and launches the activity
 * in that order, and wait helpers poll the semantics tree until a tag or text appears. The
 * extension functions layer clicks, home-screen actions and WebView lookup on top of those waits,
 * so tests can chain them without timing code of their own.
 */
package com.pritetor.capiramobilev3

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.pritetor.capiramobilev3.base.data.SharedPreferenceFunctions
import com.pritetor.capiramobilev3.stubs.StubV3Server
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.RuntimeEnvironment

/**
 * Starts the stub V3 server, points the app at it through the v3.baseUrl setting, then launches
 * MainActivity. Each test gets a fresh server, so its in-memory state starts from stubs/data.
 * Unless [firstLaunch], the app starts as launched before: home opens without the alert topics full screen.
 */
class AppRule(private val firstLaunch: Boolean = false) : TestRule {
    /**
     * Assigned in before(); reading it before the rule runs throws.
     */
    lateinit var server: StubV3Server
    val compose = createAndroidComposeRule<MainActivity>()

    private val stub = object : ExternalResource() {
        override fun before() {
            server = StubV3Server.start()
            System.setProperty("v3.baseUrl", server.baseUrl)
            // Written to the app's shared preferences before launch, so the activity reads it on
            // its first start.
            if (!firstLaunch) SharedPreferenceFunctions(RuntimeEnvironment.getApplication()).previouslyLaunched = true
        }
        override fun after() {
            server.stop()
            System.clearProperty("v3.baseUrl")
        }
    }

    val activity: MainActivity get() = compose.activity

    /**
     * The stub is the outer rule, so the server and v3.baseUrl exist before the activity launches,
     * and the activity closes before the server stops and the property is cleared.
     */
    override fun apply(base: Statement, description: Description): Statement =
        RuleChain.outerRule(stub).around(compose).apply(base, description)

    /** Waits until a node with this test tag exists. */
    fun awaitTag(tag: String, timeoutMs: Long = 10_000): SemanticsNodeInteraction {
        // waitUntil throws once the timeout passes; after it, onNodeWithTag expects exactly one
        // node, so a tag shared by several nodes fails on the first action.
        compose.waitUntil(timeoutMs) { compose.onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty() }
        return compose.onNodeWithTag(tag)
    }

    /** Waits until a node showing this text exists. */
    fun awaitText(text: String, substring: Boolean = true, timeoutMs: Long = 10_000): SemanticsNodeInteraction {
        compose.waitUntil(timeoutMs) {
            compose.onAllNodes(hasText(text, substring = substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
        // Takes the first match of the unmerged tree, so duplicate texts do not fail here the way
        // duplicate tags do in awaitTag.
        return compose.onAllNodes(hasText(text, substring = substring), useUnmergedTree = true)[0]
    }

    /**
     * Waits until the config download (at start, or a library switch) has rebuilt the screens on
     * config [version], and that rebuild has been composed.
     */
    fun awaitConfig(version: Int = 1) {
        // waitForIdle inside the condition lets the main looper deliver the download's callbacks
        // between checks; the 30 s limit allows for the download and the rebuild.
        compose.waitUntil(30_000) { compose.waitForIdle(); activity.mainViewModel.configVersion.value >= version }
        compose.waitForIdle()
    }

    /** Navigates the way the app's own buttons do. */
    fun navigate(route: String) {
        // Navigation runs on the UI thread, and waitForIdle lets the new screen compose before the
        // caller looks at it.
        compose.runOnUiThread { activity.navigationManager.navigateByRoute(route) }
        compose.waitForIdle()
    }
}

internal fun AppRule.click(text: String) {
    // An exact text match, then an idle wait so that the click's effects are composed before the
    // next step.
    awaitText(text, substring = false).performClick()
    compose.waitForIdle()
}

/** Waits for app state that network answers change: they come back on the main looper, which waitForIdle runs. */
internal fun AppRule.awaitState(condition: () -> Boolean) = compose.waitUntil(10_000) { compose.waitForIdle(); condition() }

/** Clicks one of home's buttons, scrolling it into view first. */
internal fun AppRule.clickHome(text: String) {
    awaitText(text, substring = false).performScrollTo()
    click(text)
}

/** Waits for the library's config from the stub (it rebuilds the screens) and home. */
internal fun AppRule.awaitHome() {
    awaitConfig()
    awaitTag("homeScreen")
}

/** The first WebView in [view]'s tree. */
internal fun findWebView(view: View): WebView? = view as? WebView
    ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findWebView(group.getChildAt(it)) } }
