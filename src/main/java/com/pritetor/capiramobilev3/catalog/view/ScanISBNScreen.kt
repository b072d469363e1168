/*
 * Builds the Scan ISBN screen and the barcode decoder that other screens share. Frames from the
 * preview are meant to pass through decodeBarcode, limited to the formats ISBNs are printed in,
 * and any decoded text goes straight to searchCatalogByISBN. The manual button only opens the
 * caller's dialog. decodeBarcode turns a bitmap into zxing luminance data, maps format names
 * loosely onto BarcodeFormat, and gives null when no barcode is read.
 */
package com.pritetor.capiramobilev3.catalog.view

// The camera preview on this screen is a stand-in (CameraPreviewStandIn): the camera is a device
// this build cannot reach. Decoding a frame and the manual ISBN entry are real.

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.pritetor.capiramobilev3.R

/** The barcode kinds an ISBN is printed in. */
private val isbnFormats = listOf("EAN_13", "EAN_8", "UPC_A", "UPC_E")

/**
 * Scan ISBN: the camera preview (a stand-in) whose decoded frames search the catalog, and a button
 * for typing the ISBN instead.
 */
@Composable
fun ScanISBNScreen(
    searchCatalogByISBN: (String) -> Unit,
    showScanISBNSearchDialog: () -> Unit,
    sendErrorLog: (String) -> Unit
) {
    Column(
        Modifier
            .fillMaxSize()
            .padding(16.dp)
            .testTag("scanISBNScreen"),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            stringResource(R.string.hold_the_red_line_over_the_isbn),
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(bottom = 16.dp)
        )
        // A frame with no barcode gives null and is ignored. ReaderException is already handled
        // inside decodeBarcode, so this catch takes other runtime failures: it logs them and drops
        // that frame.
        CameraPreviewStandIn(onFrame = { frame ->
            try {
                decodeBarcode(frame, isbnFormats)?.let(searchCatalogByISBN)
            } catch (e: RuntimeException) {
                sendErrorLog("ISBN frame decoding failed: ${e.message}")
            }
        })
        Button(
            onClick = showScanISBNSearchDialog,
            modifier = Modifier
                .padding(top = 16.dp)
                .testTag("enterISBNButton")
        ) { Text(stringResource(R.string.manually_enter_isbn)) }
    }
}

/**
 * Reads the barcode in [bitmap] with zxing, limited to [formats] (zxing BarcodeFormat names, case,
 * "_" and "-" ignored; none known means any format). Returns the barcode's text, or null when
 * the picture holds none.
 */
fun decodeBarcode(bitmap: Bitmap, formats: List<String>): String? {
    // One ARGB int per pixel, read with a stride of one bitmap width so rows lie end to end.
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
    // Names are compared uppercased with only letters and digits kept, so "ean-13" and EAN_13 both
    // become "EAN13"; a name matching no BarcodeFormat is dropped.
    val plain = { name: String -> name.uppercase().filter { it.isLetterOrDigit() } }
    val wanted = formats.mapNotNull { name -> BarcodeFormat.values().find { plain(it.name) == plain(name) } }
    val hints = buildMap<DecodeHintType, Any> {
        put(DecodeHintType.TRY_HARDER, true)
        // TRY_HARDER is always set. POSSIBLE_FORMATS is added only when at least one name matched,
        // so an empty or wholly unknown list lets zxing try every format.
        if (wanted.isNotEmpty()) put(DecodeHintType.POSSIBLE_FORMATS, wanted)
    }
    // zxing reports no barcode found, a bad checksum or a malformed code as ReaderException
    // subclasses; all of them become null.
    return try {
        MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), hints).text
    } catch (e: ReaderException) {
        null
    }
}
