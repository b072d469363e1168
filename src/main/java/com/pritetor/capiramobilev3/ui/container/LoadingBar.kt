/*
 * Shows a full-screen dimmed overlay with a centred progress spinner, but only while the given
 * state is true.
 */
package com.pritetor.capiramobilev3.ui.container

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag

import com.pritetor.capiramobilev3.ui.theme.V3Theme

/**
 * While loadingState is true, dims the screen, takes its touches and shows a spinning progress
 * indicator in the button colour.
 */
@Composable
fun LoadingBar(loadingState: State<Boolean>) {
    // Reading loadingState.value here subscribes this composable to the state, so flipping it adds
    // or removes the overlay without the caller recomposing.
    if (loadingState.value) {
        // The overlay fills whatever parent it is placed in, and it exposes the test tag
        // "loadingBar" in semantics.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.3f))
                .pointerInput(Unit) {}
                .testTag("loadingBar"),
            contentAlignment = Alignment.Center
        ) {
            // The spinner colour is read from snapshot state, so it follows the button colour that
            // applyConfig sets.
            CircularProgressIndicator(color = V3Theme.TextButton.backgroundColor)
        }
    }
}
