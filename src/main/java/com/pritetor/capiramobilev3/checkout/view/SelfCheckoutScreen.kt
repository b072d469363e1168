/*
 * Builds the self-checkout screen as one scrolling list: a header item with the notice, the camera
 * area and the manual entry button, followed by one entry per checkout result. When the camera
 * state is a permission denial, the camera area becomes an explanation and a settings button.
 * Frames are decoded with the configured formats through decodeBarcode, and a decoded barcode is
 * checked out together with the current Context. Results are only observed here; the caller
 * produces them.
 */
package com.pritetor.capiramobilev3.checkout.view

// The camera preview on this screen is a stand-in (catalog.view.CameraPreviewStandIn): the camera
// is a device this build cannot reach. Decoding a frame and the typed barcode are real.

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LiveData
import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.account.data.V3ActionResult
import com.pritetor.capiramobilev3.base.data.CameraState
import com.pritetor.capiramobilev3.catalog.view.CameraPreviewStandIn
import com.pritetor.capiramobilev3.catalog.view.decodeBarcode

/**
 * Self checkout: the library's notice, the camera preview (a stand-in) whose decoded barcodes
 * check the item out, or the settings button when camera permission is denied, the button for
 * typing a barcode, and what was checked out (title and due date) or why not.
 */
@Composable
fun SelfCheckoutScreen(
    results: LiveData<List<V3ActionResult>>,
    barcodeScanFormats: List<String>,
    noticeText: String,
    cameraState: CameraState,
    onEnterBarcode: (Context) -> Unit,
    onOpenSettings: (Context) -> Unit,
    sendErrorLog: (String) -> Unit,
    checkoutWithBarcode: (String, Context) -> Unit
) {
    // Read during composition, so every callback below gets the Context of this screen.
    val context = LocalContext.current
    val checkedOut by results.observeAsState()
    // Either denial state, self checkout or ISBN, hides the preview; every other CameraState shows
    // it.
    val cameraDenied = cameraState == CameraState.SelfCheckoutCameraPermissionDenied ||
            cameraState == CameraState.ISBNCameraPermissionDenied
    LazyColumn(
        Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .testTag("selfCheckoutScreen")
    ) {
        // One header item keeps the notice and controls scrolling together with the results below.
        item {
            // An empty or whitespace-only notice draws nothing.
            if (noticeText.isNotBlank()) Text(noticeText, modifier = Modifier.padding(vertical = 12.dp))
            if (cameraDenied) {
                Text(
                    stringResource(R.string.permission_to_access_camera_is_required_for_this_function_to_work_please_use_manual_entry_or_update_permissions),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)
                )
                Button(onClick = { onOpenSettings(context) }, modifier = Modifier.testTag("openSettingsButton")) {
                    Text(stringResource(R.string.open_settings))
                }
            } else {
                Text(stringResource(R.string.hold_the_red_line_over_the_barcode), modifier = Modifier.padding(vertical = 8.dp))
                CameraPreviewStandIn(onFrame = { frame ->
                    try {
                        // An empty or wholly unknown barcodeScanFormats lets decodeBarcode accept
                        // any format; a decoded text goes to checkoutWithBarcode along with the
                        // current context.
                        decodeBarcode(frame, barcodeScanFormats)?.let { checkoutWithBarcode(it, context) }
                    } catch (e: RuntimeException) {
                        sendErrorLog("Self checkout frame decoding failed: ${e.message}")
                    }
                })
            }
            // Manual entry is offered in both branches, so a denied camera still leaves a way to
            // check out.
            Button(
                onClick = { onEnterBarcode(context) },
                modifier = Modifier.padding(vertical = 12.dp).testTag("enterBarcodeButton")
            ) { Text(stringResource(R.string.enter_manually)) }
        }
        // Before the first results are posted the list holds only the header.
        items(checkedOut.orEmpty()) { result ->
            Column(Modifier.fillMaxWidth().padding(vertical = 8.dp).testTag("selfCheckoutResult")) {
                // Only success == 1 counts as checked out; 0, null or any other value shows the
                // error entry.
                if (result.success == 1) {
                    Text(stringResource(R.string.checked_out), fontWeight = FontWeight.Bold, fontSize = 13.sp)
                    // The title falls back to the item id, then to an empty line.
                    Text(result.title ?: result.itemId.orEmpty())
                    result.dueDate?.let { Text("${stringResource(R.string.due_date)}: $it") }
                } else {
                    Text(stringResource(R.string.checked_out_error), fontWeight = FontWeight.Bold, fontSize = 13.sp, color = Color.Red)
                    (result.title ?: result.itemId)?.let { Text(it) }
                    // The server's message is shown when present, otherwise a generic checkout
                    // error string.
                    Text(result.message ?: stringResource(R.string.mobile_checkout_error))
                }
            }
            Divider()
        }
    }
}
