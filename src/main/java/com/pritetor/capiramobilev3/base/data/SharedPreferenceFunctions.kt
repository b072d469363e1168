/*
 * Keeps app settings in one private SharedPreferences file. Objects and lists pass through read
 * and write as Gson JSON strings, while Booleans and Strings are stored directly. As an
 * application-scoped singleton, every class that injects it shares the same file and Gson.
 * selectedLibrary falls back to the bundled raw config's library, parsed lazily at most once.
 * deviceId makes its own value on first read.
 */
package com.pritetor.capiramobilev3.base.data

import android.content.Context
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.account.data.V3PatronAccount
import com.pritetor.capiramobilev3.model.client.Patron
import com.pritetor.capiramobilev3.model.client.PatronAccount
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Settings kept on the device in SharedPreferences; objects are stored as Gson JSON.
 */
@Singleton
class SharedPreferenceFunctions @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * MODE_PRIVATE keeps the file to this app; the file name and keys come from the companion
     * object.
     */
    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    /** The library the app shows: the saved one, else the library of the bundled config. */
    val selectedLibrary: Library?
        get() = read(SELECTED_LIBRARY, object : TypeToken<Library>() {}) ?: bundledLibrary

    // The app's own library, read from the bundled config only when nothing was saved yet; its
    // entry in the config's library list when there is one, so choosing it again counts as the same.
    private val bundledLibrary: Library? by lazy {
        // Runs only on the first access made while no library is saved; use closes the stream.
        val json = context.resources.openRawResource(R.raw.v3config).bufferedReader().use { it.readText() }
        val config = gson.fromJson(json, V3Config::class.java)
        // Example: own codes X/Y with a library entry having X/Y return that entry, name and
        // location included; with no such entry a new Library is built from library_name. The
        // result is null without library_configuration.
        config?.libraryConfiguration?.let { own ->
            config.libraries?.find { it.appcode == own.appcode && it.libcode == own.libcode }
                ?: Library(name = own.libraryName, appcode = own.appcode, libcode = own.libcode)
        }
    }

    /**
     * Once saved, read returns it ahead of the bundled library.
     */
    fun saveSelectedLibrary(library: Library) {
        write(SELECTED_LIBRARY, library)
    }

    /** Ids of the alert topics this device subscribes to. */
    var topicIds: List<String>
        get() = read(TOPIC_IDS, object : TypeToken<List<String>>() {}) ?: emptyList()
        set(value) = write(TOPIC_IDS, value)

    /**
     * Removing the key makes topicIds read back as an empty list.
     */
    fun resetTopicIds() {
        preferences.edit { remove(TOPIC_IDS) }
    }

    /** The patron accounts saved on this device, with their passwords for silent refreshes. */
    var patronAccounts: List<V3PatronAccount>
        get() = read(PATRON_ACCOUNTS, object : TypeToken<List<V3PatronAccount>>() {}) ?: emptyList()
        set(value) = write(PATRON_ACCOUNTS, value)

    /**
     * Rebuilt from patronAccounts on every read, one PatronAccount per saved account in the same
     * order.
     */
    val patron: Patron
        get() = Patron(all = patronAccounts.map { PatronAccount(it.barcode, it.password, it.name) })

    /**
     * Reads false on a fresh install.
     */
    var previouslyLaunched: Boolean
        get() = preferences.getBoolean(PREVIOUSLY_LAUNCHED, false)
        set(value) = preferences.edit { putBoolean(PREVIOUSLY_LAUNCHED, value) }

    /** The lastUpdated value of the config last downloaded, "" before the first download. */
    var configLastUpdated: String
        get() = preferences.getString(CONFIG_LAST_UPDATED, "") ?: ""
        set(value) = preferences.edit { putString(CONFIG_LAST_UPDATED, value) }

    /** A random id made on first use and kept for the life of the installation. */
    var deviceId: String
        get() = preferences.getString(DEVICE_ID, null) ?: UUID.randomUUID().toString().also { deviceId = it }
        set(value) = preferences.edit { putString(DEVICE_ID, value) }

    // A value that cannot be parsed counts as absent.
    private fun <T> read(key: String, type: TypeToken<T>): T? =
        preferences.getString(key, null)?.let {
            // Gson throws on JSON of the wrong shape; turning that into null lets topicIds read
            // empty and selectedLibrary fall back to the bundled library.
            try {
                gson.fromJson(it, type.type)
            } catch (e: Exception) {
                null
            }
        }

    private fun write(key: String, value: Any?) {
        // edit from core-ktx applies asynchronously, but later reads see the new value at once. A
        // null value removes the key, so the getters fall back to their defaults.
        preferences.edit { if (value == null) remove(key) else putString(key, gson.toJson(value)) }
    }

    /**
     * Renaming a key loses the value already stored under it on existing installs.
     */
    companion object {
        private const val PREFERENCES_NAME = "v3_preferences"
        private const val SELECTED_LIBRARY = "selected_library"
        private const val TOPIC_IDS = "topic_ids"
        private const val PATRON_ACCOUNTS = "patron_accounts"
        private const val PREVIOUSLY_LAUNCHED = "previously_launched"
        private const val CONFIG_LAST_UPDATED = "config_last_updated"
        private const val DEVICE_ID = "device_id"
    }
}
