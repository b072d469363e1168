/*
 * Shows the alert topics as a scrolling list of switch rows, either embedded in another screen or
 * full-screen with a title bar and a Save button. Both forms hand their rows to the private
 * AlertTopicsList. That list keeps its own map from topic id to on/off, seeded from each topic,
 * and reports every change to the caller's callback. In the full-screen form the bar's close
 * action and the Save button call the same saveAlertTopicPreferencesPressed.
 */
package com.pritetor.capiramobilev3.alerts.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Divider
import androidx.compose.material.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.account.view.TopNavBar
import com.pritetor.capiramobilev3.base.data.AlertTopic
import com.pritetor.capiramobilev3.ui.standards.CTStandardText
import com.pritetor.capiramobilev3.ui.standards.CTTextButton
import com.pritetor.capiramobilev3.ui.theme.V3AccountOffWhite
import com.pritetor.capiramobilev3.ui.theme.V3Gray
import com.pritetor.capiramobilev3.ui.theme.V3Theme

/**
 * The alert topics with a switch each; a change goes straight to onToggle(topicId, on).
 */
@Composable
fun AlertTopicsSelectionScreen(alertTopics: List<AlertTopic>, onToggle: (String, Boolean) -> Unit) {
    // The list fills the screen, and its test tag lets UI tests tell the embedded form from the
    // full-screen one.
    AlertTopicsList(alertTopics, onToggle, Modifier
        .fillMaxSize()
        .testTag("alertTopicsScreen"))
}

/**
 * The full-screen topic picker: a bar titled screenLabel whose close saves, the topics, and Save.
 */
@Composable
fun AlertTopicsSelectionFullScreenContent(
    alertTopics: List<AlertTopic>,
    alertTopicClicked: (String, Boolean) -> Unit,
    screenLabel: String,
    saveAlertTopicPreferencesPressed: () -> Unit
) {
    // The off-white background shows around the white rows and the dividers.
    Column(modifier = Modifier
        .fillMaxSize()
        .background(V3AccountOffWhite)
        .testTag("alertTopicsFullscreenScreen")) {
        // The bar closes through the same callback as Save, so leaving by the bar saves too.
        TopNavBar(screenLabel, saveAlertTopicPreferencesPressed)
        Divider()
        // weight(1f) gives the list all the height left after the bar, dividers and button, so
        // Save stays pinned at the bottom and only the list scrolls.
        AlertTopicsList(alertTopics, alertTopicClicked, Modifier.weight(1f))
        Divider()
        CTTextButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            text = stringResource(R.string.save),
            onClick = saveAlertTopicPreferencesPressed
        )
    }
}

/**
 * A required topic stays on, can't be switched and says this_notification_can_not_be_disabled.
 * The switches keep their own state, so they move at once whatever the caller does with a change.
 */
@Composable
private fun AlertTopicsList(alertTopics: List<AlertTopic>, onToggle: (String, Boolean) -> Unit, modifier: Modifier) {
    // Keyed on alertTopics: while the same list is passed, the map survives recomposition, but a
    // new list rebuilds it and drops any local toggles.
    val checked = remember(alertTopics) {
        // A required topic starts on even when isSelected is false. A null id is keyed as "", so
        // two null-id topics share one entry. Example: a(isSelected false, required 1) and
        // b(isSelected true) give {a: true, b: true}.
        mutableStateMapOf(*alertTopics.map { (it.topicId ?: "") to (it.isSelected || it.topicRequired == 1) }.toTypedArray())
    }
    LazyColumn(modifier = modifier) {
        // The explanation is the first lazy item, so it scrolls away with the topics.
        item {
            CTStandardText(
                stringResource(R.string.our_library_will_occasionally_send_messages_to_mobile_app_users_for_various_topics_and_happenings_You_can_choose_the_types_of_notifications_you_want_to_receive_from_the_list_below),
                modifier = Modifier.padding(16.dp)
            )
        }
        items(alertTopics) { topic ->
            val id = topic.topicId ?: ""
            // Only exactly 1 counts as required; null or any other number leaves the topic
            // switchable.
            val required = topic.topicRequired == 1
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .toggleable(value = checked[id] == true, enabled = !required, role = Role.Switch) {
                        // The local map changes first so the switch redraws at once, then the
                        // caller gets the id and the new value.
                        checked[id] = it
                        onToggle(id, it)
                    }
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the texts take the row's width and leaves the switch at its own
                // size on the right.
                Column(modifier = Modifier.weight(1f)) {
                    CTStandardText(topic.topicName, fontWeight = V3Theme.StandardText.boldFontWeight)
                    CTStandardText(topic.topicDescription, color = V3Gray)
                    if (required) {
                        CTStandardText(
                            stringResource(R.string.this_notification_can_not_be_disabled),
                            color = V3Gray,
                            fontSize = V3Theme.StandardText.smallFontSize
                        )
                    }
                }
                // With onCheckedChange null the Switch handles no taps itself; the row's
                // toggleable does, so a tap anywhere on the row flips it and is announced as one
                // switch.
                Switch(checked = checked[id] == true, onCheckedChange = null, enabled = !required)
            }
            Divider()
        }
    }
}
