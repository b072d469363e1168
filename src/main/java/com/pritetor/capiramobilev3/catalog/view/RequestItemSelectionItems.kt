/*
 * Supplies the radio rows for picking a pickup location or a volume when a hold is placed. Each
 * row reads and writes a MutableState owned by the caller, so only one value is marked at a time
 * and the caller reads the final choice from that state. Both kinds go through one private row
 * layout.
 */
package com.pritetor.capiramobilev3.catalog.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pritetor.capiramobilev3.account.data.Volume
import com.pritetor.capiramobilev3.base.data.PickupLocations

/**
 * One pickup location to choose; tapping it makes it the selected one.
 */
@Composable
fun LocationSelectionItem(location: PickupLocations, locationSelected: MutableState<PickupLocations>) {
    // The label is the location's name, then its value, then an empty string. The marked row is
    // decided by == against the current state, so PickupLocations' equality decides which row is
    // marked.
    SelectionRow(location.name ?: location.value.orEmpty(), locationSelected.value == location) {
        locationSelected.value = location
    }
}

/**
 * One volume to choose; tapping it makes it the selected one.
 */
@Composable
fun VolumeSelectionItem(volume: Volume, volumeSelected: MutableState<Volume>) {
    // Volumes are compared with == too; two equal volumes in the list would both show as selected.
    SelectionRow(volume.name, volumeSelected.value == volume) { volumeSelected.value = volume }
}

@Composable
private fun SelectionRow(text: String, selected: Boolean, onSelect: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onSelect)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The radio button takes no taps itself; the clickable row sets the state, which marks the
        // button on recomposition.
        RadioButton(selected = selected, onClick = null)
        Text(text, modifier = Modifier.padding(start = 8.dp))
    }
}
