/*
 * Draws a full-width, 240 dp tall dark grey box with a centred white notice in the slot where the
 * scanning screens put their camera preview. ScanISBNScreen and SelfCheckoutScreen each pass an
 * onFrame that decodes a frame with decodeBarcode and acts on the text. This composable never
 * calls onFrame, so those decoding paths stay idle behind it.
 */
package com.pritetor.capiramobilev3.catalog.view

// STAND-IN: the camera is a device this build cannot reach, so this box takes the camera
// preview's place and says so. It delivers no frames; where a real preview would hand each frame
// to onFrame, the screens decode it with zxing through decodeBarcode (ScanISBNScreen.kt).

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * Plain box in place of the camera preview, saying that no camera is available here.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun CameraPreviewStandIn(onFrame: (Bitmap) -> Unit, modifier: Modifier = Modifier) {
    // The fixed height keeps the layout below it in the same place on every screen that embeds it,
    // and the test tag lets UI tests find the box.
    Box(
        modifier
            .fillMaxWidth()
            .height(240.dp)
            .background(Color.DarkGray)
            .testTag("cameraPreviewStandIn"),
        contentAlignment = Alignment.Center
    ) {
        Text("Camera preview not available", color = Color.White)
    }
}
