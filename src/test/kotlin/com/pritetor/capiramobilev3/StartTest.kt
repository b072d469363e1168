/*
 * Checks that a launch with AppRule's defaults reaches the home screen and that the navigation
 * manager's current route is "home".
 */
package com.pritetor.capiramobilev3

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val app = AppRule()

    @Test fun startShowsTheLibraryHomeFromItsConfig() {
        app.awaitTag("homeScreen")
        assertEquals("home", app.activity.navigationManager.currentPage.value.route)
    }
}
