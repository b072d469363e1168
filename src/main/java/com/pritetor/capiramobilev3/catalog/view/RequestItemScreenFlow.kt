/*
 * Drives a hold request through account, pickup-location and volume steps, chosen by the current
 * ItemRequestState held in a shared MutableState. RequestItemScreenFlow reads that state on each
 * composition and shows the matching screen. Each screen writes a new state back and then calls
 * onPlaceHold, so the caller sees the updated choice when the callback runs. Pickup locations are
 * narrowed by matching the first barcode character against each location's comma-separated
 * forceBarcodePrefixes. The two selection screens keep the user's pick in remembered state until
 * the request button is pressed.
 */
package com.pritetor.capiramobilev3.catalog.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.account.data.V3PatronAccount
import com.pritetor.capiramobilev3.account.data.Volume
import com.pritetor.capiramobilev3.account.view.AccountListingScreen
import com.pritetor.capiramobilev3.base.data.PickupLocations
import com.pritetor.capiramobilev3.ui.standards.CTStandardText
import com.pritetor.capiramobilev3.ui.standards.CTTextButton
import com.pritetor.capiramobilev3.ui.theme.V3BaseTheme
import com.pritetor.capiramobilev3.ui.theme.V3Theme

/**
 * Branches on itemRequestState.value; states other than the three handled here render nothing.
 * Writing to itemRequestState recomposes this function into the next branch.
 */
@ExperimentalMaterialApi
@Composable
fun RequestItemScreenFlow(
    itemRequestState: MutableState<ItemRequestState>,
    pickupLocations: List<PickupLocations>,
    selectedAccount: V3PatronAccount? = null,
    onRefreshList: () -> Unit,
    onAddAccount: () -> Unit,
    onPlaceHold: () -> Unit,
) {
    // Rebuilt empty on every composition and filled only by the branch that runs, so matches never
    // carry over between recompositions.
    val availableLocationOptions: MutableList<PickupLocations> =  mutableListOf()
    when (val requestState = itemRequestState.value) {
        is ItemRequestState.AccountSelection -> {
            // A null LiveData value counts as no accounts, which goes to the listing screen
            // because the size is then 0.
            val accounts = requestState.accounts.value ?: listOf()

            // With exactly one account the list is skipped: the state is replaced during
            // composition, and the next recomposition enters the LocationSelection branch.
            // onPlaceHold is not called on this path.
            if (accounts.size == 1) {
                val firstAccount = accounts.first()
                val barcodeLetter = firstAccount.barcode?.firstOrNull()?.toString()

                pickupLocations.forEach {
                    // Example: prefixes "A, B" split and trim to ["A","B"]; a barcode "A123" gives
                    // "A", so the location is kept. A null prefix string or a null or empty
                    // barcode never matches.
                    if (it.forceBarcodePrefixes?.split(",")?.map { prefix -> prefix.trim() }
                            ?.takeIf { codes -> codes.isNotEmpty() }?.contains(barcodeLetter) == true) {
                        availableLocationOptions.add(it)
                    }
                }
                // The pickup location is the first matching location, or null when none match.
                itemRequestState.value = ItemRequestState.LocationSelection(
                    patronAccount = accounts.first(),
                    pickupLocation = if(!availableLocationOptions.isNullOrEmpty())availableLocationOptions[0] else  null
                )
            } else {
                // Reached with zero or several accounts; picking one stores it in a new
                // AccountSelection, then notifies the caller.
                AccountListingScreen(
                    accountListingResultsState = requestState.accounts,
                    refreshList = onRefreshList,
                    account = selectedAccount,
                    onAddAccount = onAddAccount,
                    onSelectAccount = {
                        itemRequestState.value =
                            ItemRequestState.AccountSelection(requestState.accounts, it)
                        onPlaceHold()
                    },
                    showRemoveButton = false,
                )
            }
        }
        is ItemRequestState.LocationSelection -> {
            // The same prefix match is repeated here because this branch runs in its own
            // composition, after availableLocationOptions has been rebuilt empty.
            val barcodeLetter = requestState.patronAccount.barcode?.firstOrNull()?.toString()

            pickupLocations.forEach {
                if (it.forceBarcodePrefixes?.split(",")?.map { prefix -> prefix.trim() }
                        ?.takeIf { codes -> codes.isNotEmpty() }?.contains(barcodeLetter) == true) {
                    availableLocationOptions.add(it)
                }
            }

            // Preselects the first matching location's value; with no match it falls back to the
            // account's pickupLibrary as a string.
            val location = if(!availableLocationOptions.isNullOrEmpty()){
                availableLocationOptions[0].value.toString()
            } else{
                requestState.patronAccount.pickupLibrary.toString()
            }

                // Offers only the matched locations when any exist, otherwise every location. The
                // chosen location is stored with the same patron account before onPlaceHold runs.
                LocationSelection(
                    preselectedLocationCode = location,
                    locationOptions = if(!availableLocationOptions.isNullOrEmpty())availableLocationOptions else pickupLocations,
                    onPlaceHold = {

                        itemRequestState.value =
                            ItemRequestState.LocationSelection(requestState.patronAccount, it)
                        onPlaceHold()
                    },
                )
        }
        is ItemRequestState.VolumeSelection -> {
            // Keeps the rest of the volume state and records only the chosen volume.
            VolumeSelection(
                volumes = requestState.volumes,
                onPlaceHold = {
                    itemRequestState.value = requestState.copy(selectedVolume = it)
                    onPlaceHold()
                },
            )
        }
        else -> {

        }
    }
}

/**
 * Lists locationOptions with one remembered selection that all rows share. It scrolls once toward
 * the preselected entry, and the button passes the current selection to onPlaceHold.
 */
@ExperimentalMaterialApi
@Composable
private fun LocationSelection(
    preselectedLocationCode: String,
    locationOptions: List<PickupLocations>,
    onPlaceHold: (PickupLocations) -> Unit,
) {
    val lazyListState = rememberLazyListState()

    // Matches on value equality; when nothing matches, the selection starts as a default
    // PickupLocations() and no scroll happens.
    val preselectItem = locationOptions.find {
        it.value == preselectedLocationCode
    }
    // remember has no keys, so the initial selection is fixed for this composable's lifetime even
    // if preselectedLocationCode changes later.
    val locationSelected = remember {
        mutableStateOf(
            preselectItem ?: PickupLocations()
        )
    }

    // Whether the initial scroll to the preselected item is still pending
    val initialScrollPending = remember { mutableStateOf(true) }

    // Scroll to the preselected item
    if (initialScrollPending.value && preselectItem != null) {
        val targetIndex = locationOptions.indexOf(preselectItem)
        if (targetIndex != -1) {
            LaunchedEffect(true) {
                // Keep up to five items above the preselected one in view
                val offsetSteps = minOf(5, targetIndex)
                // Example: targetIndex 8 scrolls to index 3, leaving five rows above it;
                // targetIndex 2 scrolls to index 0.
                lazyListState.animateScrollToItem(targetIndex - offsetSteps)
                // Cleared only once the scroll is done, so the effect stays in composition until
                // then; remember keeps the flag, so the scroll runs only once.
                initialScrollPending.value = false
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CTStandardText(
            text = stringResource(R.string.select_pickup_location),
            modifier = Modifier.padding(vertical = 16.dp),
            textAlign = TextAlign.Center,
            fontWeight = V3Theme.StandardText.boldFontWeight

        )
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            state = lazyListState
        ) {
            // Every row gets the same locationSelected state, so tapping one row updates the value
            // the button reads.
            items(
                items = locationOptions,
                itemContent = {
                    LocationSelectionItem(
                        location = it,
                        locationSelected = locationSelected
                    )
                }
            )
        }
        // If the user never taps a row, this sends the preselected item, or the default
        // PickupLocations() when nothing was preselected.
        CTTextButton(text = stringResource(R.string.request_item),
            onClick = { onPlaceHold(locationSelected.value) })
    }
}

@ExperimentalMaterialApi
@Composable
private fun VolumeSelection(
    volumes: List<Volume>,
    onPlaceHold: (Volume) -> Unit,
) {
    // Starts as a placeholder Volume, which is what the button sends if no row has been tapped.
    val volumeSelected = remember {
        mutableStateOf(
            Volume(
                name = "",
                id = ""
            )
        )
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CTStandardText(
            text = stringResource(R.string.please_select_volume),
            modifier = Modifier.padding(vertical = 16.dp),
        )
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            items(
                items = volumes,
                itemContent = {
                    VolumeSelectionItem(
                        volume = it,
                        volumeSelected = volumeSelected,
                    )
                }
            )
        }

        CTTextButton(text = stringResource(R.string.request_item),
            onClick = { onPlaceHold(volumeSelected.value) })
    }

}

@ExperimentalMaterialApi
@Composable
@Preview
private fun RequestItemScreenFlowPreview() {
    // The preview starts in AccountSelection with an empty list, so it renders the account listing
    // branch.
    val item = remember {
        mutableStateOf<ItemRequestState>(
            ItemRequestState.AccountSelection(
                MutableLiveData(listOf())
            )
        )
    }
    V3BaseTheme {
        RequestItemScreenFlow(
            itemRequestState = item,
            pickupLocations = listOf(),
            onRefreshList = {},
            onAddAccount = {},
            onPlaceHold = {},
        )
    }
}
