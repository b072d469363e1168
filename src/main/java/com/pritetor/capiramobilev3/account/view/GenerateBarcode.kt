/*
 * Turns an account number into a barcode image with zxing. barcodeBitmap picks a format and size,
 * encodes the text into a bit matrix and copies it pixel by pixel into an ARGB bitmap.
 * GenerateBarcode then shows that bitmap at full width. The bitmap is remembered per number and
 * barcodeType pair, so encoding runs once per change rather than on every recomposition.
 */
package com.pritetor.capiramobilev3.account.view

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

import com.pritetor.capiramobilev3.R

/**
 * Draws number as a barcode in the zxing format named by barcodeType (e.g. "CODE_39", "QR_CODE").
 * A name zxing does not know, such as "CODE128", or a number that format can't encode gives Code
 * 128. Nothing is drawn without a number or when even Code 128 can't encode it.
 */
@Composable
fun GenerateBarcode(number: String?, barcodeType: String?) {
    // Null and empty numbers draw nothing, so the preview below, whose number is empty, shows no
    // image.
    if (number.isNullOrEmpty()) return
    // An exception from the Code 128 fallback is caught here, and the composable then returns
    // without an image.
    val bitmap = remember(number, barcodeType) { runCatching { barcodeBitmap(number, barcodeType) }.getOrNull() } ?: return
    Image(
        bitmap = bitmap.asImageBitmap(),
        contentDescription = stringResource(R.string.barcode),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .testTag("barcodeImage")
    )
}

private fun barcodeBitmap(number: String, barcodeType: String?): Bitmap {
    // A null type becomes the empty name, which valueOf rejects, so null also falls back to Code
    // 128. A name must match an enum constant exactly, case included.
    val format = runCatching { BarcodeFormat.valueOf(barcodeType ?: "") }.getOrDefault(BarcodeFormat.CODE_128)
    // Two-dimensional codes are square; linear ones are wide.
    val square = format == BarcodeFormat.QR_CODE || format == BarcodeFormat.DATA_MATRIX || format == BarcodeFormat.AZTEC
    // Square codes are requested at 400 by 400 and linear ones at 600 by 200. The bitmap below
    // takes its size from the matrix actually returned.
    val matrix = runCatching { MultiFormatWriter().encode(number, format, if (square) 400 else 600, if (square) 400 else 200) }
        .getOrElse { MultiFormatWriter().encode(number, BarcodeFormat.CODE_128, 600, 200) }
    // Pixels run row by row: index i is column i % width and row i / width. With a width of 600,
    // index 601 is column 1 of row 1.
    val pixels = IntArray(matrix.width * matrix.height) {
        if (matrix[it % matrix.width, it / matrix.width]) android.graphics.Color.BLACK else android.graphics.Color.WHITE
    }
    return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
}

private val generateBarcodePreviewBody: @Composable () -> Unit = {
    GenerateBarcode(
        number = "",
        barcodeType = "CODE128",
    )
}
