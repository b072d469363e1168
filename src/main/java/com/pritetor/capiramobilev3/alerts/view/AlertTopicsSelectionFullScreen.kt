/*
 * Shows alert topics in a full-screen dialog and passes user actions back through callbacks. The
 * caller owns the list and selection state, and clicks are reported as a String and a Boolean.
 * Dismissing the dialog and pressing back both call the save callback.
 */
package com.pritetor.capiramobilev3.alerts.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.alerts.mocks.alertTopicExamples
import com.pritetor.capiramobilev3.base.data.AlertTopic
import com.pritetor.capiramobilev3.ui.theme.V3BaseTheme

@Composable
fun AlertTopicsSelectionFullScreen(
    screenLabel: String = stringResource(R.string.alerts),
    alertTopics: List<AlertTopic>,
    alertTopicClicked: (String, Boolean) -> Unit,
    saveAlertTopicPreferencesPressed: () -> Unit
) {
    // Turning off the platform default width lets the dialog fill the whole screen instead of
    // sitting in a centered window.
    Dialog(
        onDismissRequest = saveAlertTopicPreferencesPressed,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        Surface(modifier = Modifier.fillMaxSize()) {
            AlertTopicsSelectionFullScreenContent(
                alertTopics,
                alertTopicClicked,
                screenLabel,
                saveAlertTopicPreferencesPressed
            )
        }
    }

    // Back presses handled by the host screen also call the save callback, so leaving this way
    // saves too.
    BackHandler {
        saveAlertTopicPreferencesPressed()
    }
}

@Preview(showBackground = true)
@Composable
private fun AlertTopicsSelectionFullScreenPreview() {
    V3BaseTheme {
        // The preview shows the mock topics, which include both selected and unselected entries,
        // and uses callbacks that do nothing.
        AlertTopicsSelectionFullScreen(
            alertTopics = alertTopicExamples,
            alertTopicClicked = { _, _ -> },
            saveAlertTopicPreferencesPressed = {}
        )
    }
}
