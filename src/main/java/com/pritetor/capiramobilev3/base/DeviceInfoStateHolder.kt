/*
 * Holds the alert topics as a Compose snapshot list, so screens reading alertTopicPreferences
 * recompose when it changes. setAlertTopics must run first: it merges a config's topics with the
 * ids stored in SharedPreferenceFunctions. updateAlertTopic then changes entries one at a time.
 * saveAlertTopicPreferences hands storing, server registration and logging to callbacks the caller
 * passes in. The stored ids are only read here, never written.
 */
package com.pritetor.capiramobilev3.base

import androidx.compose.runtime.mutableStateListOf
import com.pritetor.capiramobilev3.base.data.AlertTopic
import com.pritetor.capiramobilev3.base.data.DeviceInfo
import com.pritetor.capiramobilev3.base.data.SharedPreferenceFunctions
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The device's identity and its alert topic choices: the config's topics, each marked selected when
 * its id is stored (required topics always are).
 */
@Singleton
class DeviceInfoStateHolder @Inject constructor(
    private val sharedPreferenceFunctions: SharedPreferenceFunctions
) {
    /**
     * Changed only by clear, addAll and index assignment; the public property is this same
     * instance typed as List, so outside code observes it but cannot change it.
     */
    private val topics = mutableStateListOf<AlertTopic>()

    /** Observable by compose: toggling a topic replaces its entry. */
    val alertTopicPreferences: List<AlertTopic> = topics

    /**
     * The id comes from deviceId, which makes and stores one on its first read.
     */
    fun getDeviceInfo(): DeviceInfo = DeviceInfo(sharedPreferenceFunctions.deviceId)

    /** Builds the choices from the config's topics and the stored topic ids. */
    fun setAlertTopics(topics: List<AlertTopic>) {
        val storedIds = sharedPreferenceFunctions.topicIds
        this.topics.clear()
        // isSelected from the config is overwritten. Example: topics a (required 1), b and c with
        // stored ids [c] give a and c selected, b not. A stored id with no topic is ignored.
        this.topics.addAll(topics.map { it.copy(isSelected = it.topicRequired == 1 || it.topicId in storedIds) })
    }

    /**
     * Keeps config order; a selected topic with a null id is left out.
     */
    fun selectedTopicIds(): List<String> = topics.filter { it.isSelected }.mapNotNull { it.topicId }

    /** A required topic cannot be switched off. */
    fun updateAlertTopic(id: String, checked: Boolean) {
        val index = topics.indexOfFirst { it.topicId == id }
        // An unknown id does nothing. Switching on is always allowed; switching off is refused
        // only for a required topic, so updateAlertTopic("a", false) leaves required a on.
        if (index >= 0 && (checked || topics[index].topicRequired != 1)) {
            topics[index] = topics[index].copy(isSelected = checked)
        }
    }

    /**
     * Stores the choices, registers them with the server (navigating back afterwards when
     * [navigateBackOnSave]) and logs the screen.
     */
    fun saveAlertTopicPreferences(
        navigateBackOnSave: Boolean,
        storageSave: () -> Unit,
        requestRegister: (Boolean, Boolean) -> Unit,
        requestLog: (List<Any?>) -> Unit
    ) {
        // Marked first, so from here on shouldShowAlertTopicsFullScreen is false unless a topic is
        // new.
        setPreviouslyLaunched()
        storageSave()
        // The second argument tells the register request whether to navigate back when it
        // finishes.
        requestRegister(false, navigateBackOnSave)
        // The selected ids are joined by commas, e.g. "a,c", or "" when none is selected.
        requestLog(listOf("Alert Topics", selectedTopicIds().joinToString(",")))
    }

    /**
     * True until the topics are first saved, or when the config marks a topic as new; a config
     * reload that rebuilds home asks again.
     */
    fun shouldShowAlertTopicsFullScreen(topics: List<AlertTopic>): Boolean =
        topics.isNotEmpty() && (!sharedPreferenceFunctions.previouslyLaunched || topics.any { it.isNew })

    fun setPreviouslyLaunched() {
        sharedPreferenceFunctions.previouslyLaunched = true
    }

    /**
     * Only the in-memory list is emptied; the stored ids and previouslyLaunched stay.
     */
    fun clearAlertTopicPreferences() {
        topics.clear()
    }
}
