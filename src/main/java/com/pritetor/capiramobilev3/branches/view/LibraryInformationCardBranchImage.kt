/*
 * Draws a branch picture from a base64 string: convertBase64 turns it into a bitmap, which is
 * wrapped as an ImageBitmap and shown at 100 by 100 dp with 5 dp padding and a localized content
 * description. A null or empty string skips the Image entirely, so nothing is drawn and no decode
 * is attempted.
 */
package com.pritetor.capiramobilev3.branches.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.base.data.convertBase64
import com.pritetor.capiramobilev3.ui.theme.V3BaseTheme

/**
 * A Compose layout for displaying a branch's image.
 * @param image A [String] representing the base64 image.
 */
@Composable
fun LibraryInformationCardBranchImage (image: String?) {
    // If image is not null and not empty...
    if (!image.isNullOrEmpty()) {
        // Display it.
        Image(
            bitmap = convertBase64(image).asImageBitmap(),
            contentDescription = stringResource(id = R.string.content_description_branch_image),
            modifier = Modifier
                .width(100.dp)
                .height(100.dp)
                .padding(5.dp)
        )
    }
}

//Preview
//-----------------------------------------------------------------------------------------
@Preview(showBackground = true)
@Composable
private fun LibraryInformationCardBranchImagePreview () {
    V3BaseTheme {
        Box(modifier = Modifier.background(color = Color.Green)) {
            // An empty string takes the skip path, so this preview shows only the green Box with
            // no image inside it, exercising the no-image case rather than a decode.
            LibraryInformationCardBranchImage(image = "")
        }
    }
}
