/*
 * Launches the app against the stub server, waits for config and home, then visits a fixed list of
 * routes. At each stop it draws the window to a PNG and prints which route was actually showing.
 */
package com.pritetor.capiramobilev3

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (`mvn -B test -Dtest=AppStart`): runs MainActivity under Robolectric
 * against the stub V3 server, saves what the screen shows under target/screens/ and prints the
 * route shown. Its name keeps it out of `mvn verify`'s test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @get:Rule val app = AppRule()

    /**
     * The config wait comes first so that the screenshots show the library's screens rebuilt from
     * its config, not the defaults.
     */
    @Test fun start() {
        app.awaitConfig()
        app.awaitTag("homeScreen")
        save("home")
        for (route in listOf("advancedSearch", "events", "libraryInformation", "account")) {
            app.navigate(route)
            save(route)
        }
    }

    private fun save(name: String) {
        app.compose.waitForIdle()
        // Read from the navigation manager after idle, so the printed route is the one the
        // screenshot shows, even if a navigation landed elsewhere.
        val route = app.activity.navigationManager.currentPage.value.route
        // The path is relative to the working directory; the missing target/screens directories
        // are created first.
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        val root = app.activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // Drawn on the UI thread into a bitmap the size of the decor view, which takes in the
        // whole window.
        app.compose.runOnUiThread { root.draw(Canvas(bitmap)) }
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("route shown: $route -> ${file.path}")
    }
}
