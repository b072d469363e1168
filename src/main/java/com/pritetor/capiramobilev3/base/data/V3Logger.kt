/*
 * Writes debug lines under one tag. Creating a Function logs its name at once, and each method
 * then writes "name kind: message". For example, Function("load").logError("timeout") logs "load",
 * then "load error: timeout".
 */
package com.pritetor.capiramobilev3.base.data

import android.util.Log

/**
 * Debug log of one source file; Function(name) logs the call and then its steps under that name.
 */
class V3Logger(private val tag: String) {

    inner class Function(private val name: String) {
        init {
            Log.d(tag, name)
        }

        fun logError(message: String) = log("error", message)
        fun logTry(message: String) = log("try", message)
        fun logReturn(message: String) = log("return", message)
        fun logState(message: String) = log("state", message)
        fun logAction(message: String) = log("action", message)

        private fun log(kind: String, message: String) {
            Log.d(tag, "$name $kind: $message")
        }
    }
}
