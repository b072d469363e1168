package com.pritetor.capiramobilev3.base.data

import android.content.Context
import com.pritetor.capiramobilev3.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ContextFunctions @Inject constructor(@ApplicationContext private val context: Context) {

    // Retrieves resources to be used in retrieving config file
    private val res = context.resources

    /** Retrieves config data from JSON string and converts it to config structure
     * @return config data
     * @see V3Config
     */
    fun getV3Config(): V3Config {
        debug.Function("getLocalConfig")

        return Gson().fromJson(getJSONConfig(), object : TypeToken<V3Config>() {}.type)
    }

    /** Retrieves raw config JSON string
     * @return JSON form of v3 config
     */
    fun getJSONConfig(): String {
        debug.Function("getJSONConfig")
        return retrieveJson()
    }

    /** Retrieves JSON from raw resource
     * @return JSON string if successful else null
     */
    private fun getJsonDataFromAsset(): String? {
        val func = debug.Function("getJsonDataFromAsset")

        return try {
            func.logTry("openRawResource")
            // use closes the reader even if readText throws.
            res.openRawResource(CONFIG_ASSET).bufferedReader().use { it.readText() }.apply {
                func.logReturn("jsonString")
            }
        } catch (ioException: IOException) {
            ioException.printStackTrace()
            func.logError(ioException.toString())

            null
        }
    }

    /** Retrieves JSON from file
     * @return JSON string if the file exists else an empty string
     */
    private fun getJsonDataFromFile(): String {
        val func = debug.Function("getJsonDataFromFile")

        val jsonFile = File(context.filesDir, CONFIG_FILE_NAME)
        func.logState("getJsonDataFromFile file ${if (jsonFile.exists()) "exists" else "does not exist"}")

        // A missing file yields an empty string, which retrieveJson treats as a cue to use the raw
        // resource.
        return if (jsonFile.exists()) {
            FileInputStream(jsonFile).bufferedReader().use { it.readText() }
        } else {
            ""
        }
    }

    /** Creates JSON file in app storage to be retrieved with retrieveJson()
     * @param data string data of v3config
     */
    @Throws(IOException::class)
    fun createJsonFile(data: String?) {
        val func = debug.Function("createJsonFile")
        // Data failing isJSONValid is not written, so the last saved file stays in place.
        if (data.isJSONValid()) {
            func.logAction("saving downloaded json")
            // MODE_PRIVATE replaces any existing file rather than appending to it.
            context.openFileOutput(CONFIG_FILE_NAME, Context.MODE_PRIVATE).use {
                it.write(data?.encodeToByteArray())
            }
        } else {
            func.logState("retrieveJson is invalid")
        }

    }

    /** Retrieves config JSON to use
     * @return Config JSON string if successful else an empty string
     */
    private fun retrieveJson(): String {
        val func = debug.Function("retrieveJson")

        val returnJson = getJsonDataFromFile().run {
            // A saved download is used only if it is non-empty and valid JSON. Otherwise the
            // bundled raw config is used, and an empty string if reading that throws.
            if (isNotEmpty() && isJSONValid()) this else getJsonDataFromAsset() ?: ""
        }
        // This check is only logged; an invalid or empty result is still returned to the caller.
        func.logState("retrieveJson is ${if (returnJson.isNotEmpty() && returnJson.isJSONValid()) "valid" else "not valid"}")

        return returnJson
    }

    companion object {
        private const val CONFIG_FILE_NAME = "v3config.json"
        private val CONFIG_ASSET = R.raw.v3config
    }
}
