/*
 * Writes a message to the Android log at error level under the tag Network.
 */
package com.pritetor.capiramobilev3.base.utility

import android.util.Log
import javax.inject.Inject

class AppLogger @Inject constructor() {
    fun networkError(message: String) {
        Log.e("Network", message)
    }
}
