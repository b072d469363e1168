/*
 * Each screen view becomes an info line tagged "Analytics", reading "screen_view: " followed by
 * the identifier.
 */
package com.pritetor.capiramobilev3.base.analytics

import android.util.Log

/**
 * Stand-in for the outside analytics, crash-reporting and push-messaging services, which cannot be
 * had here: it only writes what it is given to the Android log.
 */
object Analytics {
    fun logScreenView(identifier: String) {
        Log.i("Analytics", "screen_view: $identifier")
    }
}
