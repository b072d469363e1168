/*
 * Renders one branch's details screen from observed LiveData. The holder collects the current
 * Branch and draws nothing until one exists, then hands it to the screen. The screen stacks a
 * fixed-height map above a details view that takes the remaining height. When the branch has
 * non-blank base64 image data, the details view is told to reserve space, and a circular image
 * card is layered over the map's lower edge.
 */
package com.pritetor.capiramobilev3.branches.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.base.data.Branch
import com.pritetor.capiramobilev3.base.data.convertBase64
import com.pritetor.capiramobilev3.ui.theme.V3BaseTheme

@Composable
internal fun BranchDetailsScreenHolder(branchState: LiveData<Branch>, display24HourFormat: Boolean) {
    // With no initial value given, observeAsState yields null until the LiveData first emits, so
    // the screen stays empty until then.
    val branch: Branch? = branchState.observeAsState().value
    if (branch != null) {
        BranchDetailsScreen(branch = branch, display24HourFormat = display24HourFormat)
    }
}

@Composable
internal fun BranchDetailsScreen(branch: Branch, display24HourFormat: Boolean) {
    val base64String = branch.imageData

    // A Box is used because later children are drawn on top of earlier ones, letting the image
    // card overlap the column's map.
    Box(
        modifier = Modifier.fillMaxSize().testTag("libraryInformationDetailsScreen"),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            BranchDetailsGoogleMap(
                branch = branch,
                Modifier.height(125.dp)
            )
            // weight(1f) gives this view all height left below the 125dp map; showSpacer mirrors
            // the card's own condition so the view leaves room for the overlapping image.
            BranchDetailsView(
                branch = branch,
                display24HourFormat = display24HourFormat,
                modifier = Modifier.weight(1f),
                showSpacer = (base64String != null) && base64String.isNotBlank()
            )
        }

        // Circular branch picture overlapping the map, shown only when image data is present
        if ((base64String != null) && base64String.isNotBlank()) {
            // Padding is applied before size, so the card spans 62dp to 187dp from the top,
            // covering the map's last 63dp and extending 62dp below it.
            Card(
                modifier = Modifier
                    .padding(start = 8.dp, top = 62.dp)
                    .size(125.dp),
                shape = CircleShape,
                border = BorderStroke(1.dp, Color.Black),
                elevation = 10.dp
            ) {
                val imageBitmap: ImageBitmap = convertBase64(base64String).asImageBitmap()

                Image(
                    bitmap = imageBitmap,
                    contentDescription = stringResource(R.string.content_description_branch_details_image),
                    modifier = Modifier
                        .width(125.dp)
                        .height(125.dp)
                )
            }
        }
    }
}

@Preview
@Composable
private fun BranchDetailsScreenPreview() {
    V3BaseTheme() {
    }
}
