/*
 * Draws a full-width tinted box for a branch, showing the words "Map not available" and the
 * branch's latitude and longitude. The same "latitude,longitude" string is both displayed and
 * passed to actionIntent as the "Directions" action when the box is tapped. The caller's modifier
 * decides the box's height and other layout.
 */
package com.pritetor.capiramobilev3.branches.view

// STAND-IN: a map renderer cannot be had in this build, so this plain box takes the branch map's
// place, says so and shows the branch's coordinates. Tapping it asks for directions, as the map
// would.

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import com.pritetor.capiramobilev3.base.data.Branch
import com.pritetor.capiramobilev3.base.data.actionIntent

/**
 * Plain box in place of the branch map, showing its coordinates; a tap asks for directions there.
 */
@Composable
fun BranchDetailsGoogleMap(branch: Branch, modifier: Modifier) {
    val context = LocalContext.current
    // A missing latitude or longitude becomes an empty part and the string is used as is; for
    // example, latitude 40.7 with no longitude gives "40.7,".
    val coordinates = "${branch.latitude.orEmpty()},${branch.longitude.orEmpty()}"
    // The caller's modifier is applied first, then full width, the fixed background, the tap
    // action and a test tag for locating the box.
    Box(
        modifier
            .fillMaxWidth()
            .background(Color(0xFFC8E6C9))
            .clickable { actionIntent(context, "Directions", coordinates) }
            .testTag("branchMapStandIn"),
        contentAlignment = Alignment.Center
    ) {
        // Both lines are centred and drawn in black whatever the theme.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text("Map not available", color = Color.Black)
            Text(coordinates, color = Color.Black)
        }
    }
}
