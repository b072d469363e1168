/*
 * Renders the selected library's branch list: an optional coloured header, a row of sort buttons
 * and a lazy list of branch cards. The sort term lives in state owned by the caller. On each
 * composition the screen computes open-now flags when they are needed, asks the view model for the
 * ordered list and renders it, so a change of term or location re-sorts at once. The "closest"
 * button takes effect only after the location check passes, and a card tap goes straight to
 * onClickLibraryBranch.
 */
package com.pritetor.capiramobilev3.branches.view

import android.content.Context
import android.location.Location
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Card
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.base.data.Branch
import com.pritetor.capiramobilev3.base.data.Library
import com.pritetor.capiramobilev3.base.data.V3Config
import com.pritetor.capiramobilev3.base.data.convertHoursToTodayOpenCloseString
import com.pritetor.capiramobilev3.base.data.getBoolean
import com.pritetor.capiramobilev3.base.data.hasSufficientContrast

/**
 * The library's branches, each with image, name, address and today's hours, sortable A-Z, Z-A,
 * open first or closest; tapping a branch opens its details. "Closest" needs the location
 * permission ([locationCheckForScreen]) and sorts once [userLocation] is known.
 */
@Composable
fun LibraryInformationScreen(
    viewModel: LibraryInformationViewModel,
    config: V3Config,
    backgroundColor: Color,
    locationCheckForScreen: (Context) -> Boolean,
    selectedLibrary: Library?,
    setSelectedBranchTitle: (String) -> Unit,
    selectedBranchTitle: MutableState<String>,
    sortByTerm: MutableState<String>,
    onSortByButtonClicked: (String, Context) -> Unit,
    onClickLibraryBranch: (Branch) -> Unit,
    userLocation: Location? = LibraryInformationViewModel.userLocation
) {
    val context = LocalContext.current
    // One config flag chooses 12- or 24-hour times for both the open check and each card's hours
    // line, so the sort and the cards read the hours the same way.
    val display24HourFormat =
        getBoolean(config.libraryConfiguration?.screenConfig?.libraryInformation?.display24HourFormat)
    // Keyed on the library, so the title is set when the screen first shows or the library
    // changes, not on every recomposition. A library without a name leaves the title as it was.
    LaunchedEffect(selectedLibrary) { selectedLibrary?.name?.let(setSelectedBranchTitle) }
    // Flags are computed only for the "open" sort, and they follow viewModel.branches by index,
    // which sortedBranches relies on. Other sorts get an empty list and don't read it.
    val openNow = if (sortByTerm.value == "open") viewModel.branches.map { it.isOpenNow(display24HourFormat) } else emptyList()
    val branches = viewModel.sortedBranches(sortByTerm.value, openNow, userLocation)
    // Only white and black are tried, and white is used whenever hasSufficientContrast accepts it
    // against the header background.
    val headerTextColor = if (hasSufficientContrast(Color.White, backgroundColor)) Color.White else Color.Black

    Column(Modifier.fillMaxSize().testTag("libraryInformationScreen")) {
        // A blank title hides the header bar entirely.
        if (selectedBranchTitle.value.isNotBlank()) {
            Text(
                selectedBranchTitle.value,
                color = headerTextColor,
                fontWeight = FontWeight.Bold,
                fontSize = 18.sp,
                modifier = Modifier.fillMaxWidth().background(backgroundColor).padding(12.dp)
            )
        }
        // The row scrolls horizontally when the four buttons are wider than the screen.
        Row(Modifier.horizontalScroll(rememberScrollState()).padding(8.dp)) {
            // Each pair maps a sort term, which is stored in sortByTerm and passed to the view
            // model, to the string shown on its button. The term also names the button's test tag,
            // for example "sort_open".
            listOf(
                "A-Z" to R.string.sort_a_z,
                "Z-A" to R.string.sort_z_a,
                "open" to R.string.sort_by_open,
                "closest" to R.string.sort_closest
            ).forEach { (term, label) ->
                OutlinedButton(
                    onClick = {
                        if (term != "closest" || locationCheckForScreen(context)) {
                            // For "closest" this runs only once locationCheckForScreen returns
                            // true; otherwise the current sort and its highlighted button stay
                            // unchanged. The state is set before the callback, so the list
                            // re-sorts whatever onSortByButtonClicked does.
                            sortByTerm.value = term
                            onSortByButtonClicked(term, context)
                        }
                    },
                    modifier = Modifier.padding(end = 8.dp).testTag("sort_$term")
                ) {
                    // The button of the active term is bold and the rest are normal.
                    Text(
                        stringResource(label),
                        fontWeight = if (sortByTerm.value == term) FontWeight.Bold else FontWeight.Normal
                    )
                }
            }
        }
        LazyColumn(Modifier.fillMaxSize()) {
            items(branches) { branch ->
                Card(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                        .clickable { onClickLibraryBranch(branch) },
                    elevation = 2.dp
                ) {
                    Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                        LibraryInformationCardBranchImage(branch.imageData)
                        Column(Modifier.padding(start = 8.dp)) {
                            Text(branch.name.orEmpty(), fontWeight = FontWeight.Bold)
                            // Null and blank address parts are dropped before joining; for
                            // example, "12 Main St", "", "Springfield", null, "62701" gives "12
                            // Main St, Springfield, 62701".
                            Text(
                                listOfNotNull(branch.address1, branch.address2, branch.city, branch.state, branch.zip)
                                    .filter { it.isNotBlank() }
                                    .joinToString(", "),
                                fontSize = 13.sp
                            )
                            // A branch without hours gets no hours line at all. Otherwise the line
                            // shows real-time closed marking and takes the temporary-closure flag
                            // from the hours themselves.
                            branch.hours?.let { hours ->
                                LibraryInformationCardBranchHoursText(
                                    hours = hours,
                                    display24HourFormat = display24HourFormat,
                                    showClosedRealTime = true,
                                    tempClosure = getBoolean(hours.temporaryClosure)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Whether the branch is open at this moment by its hours; a branch without hours counts as closed.
 */
@Composable
private fun Branch.isOpenNow(display24HourFormat: Boolean): Boolean {
    // A branch with no hours returns false, so the "open" sort puts it among the closed ones.
    val hours = hours ?: return false
    // Uses the same arguments as the card's hours line, so a branch counts as open exactly when
    // its card's today string is not drawn red.
    return !convertHoursToTodayOpenCloseString(hours, display24HourFormat, true, getBoolean(hours.temporaryClosure)).showRed()
}
