/*
 * Shows a title, a scrollable list of libraries and an optional link button, and puts each choice
 * behind a confirmation dialog. A tap on a row only stores that library as pending. The dialog,
 * drawn after the column while pending is set, reports the library through onLibrarySelected when
 * confirmed and clears pending on any button or dismissal.
 */
package com.pritetor.capiramobilev3.branches.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.base.data.Library

/**
 * The libraries to choose from. Choosing one asks whether it is the right one before
 * [onLibrarySelected]. With [showMissingLibraryLink] a button leads to the "missing library" page.
 * [openUrl] (opening a web page) is not needed by this list.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun LibrarySelectionScreen(
    libraries: List<Library>,
    showMissingLibraryLink: Boolean,
    onLibrarySelected: (Library) -> Unit,
    onMissingLibraryClick: () -> Unit,
    openUrl: (String) -> Unit
) {
    // The library awaiting confirmation; null means no dialog is shown. It is remembered, so it
    // survives recomposition but is lost when the screen leaves composition.
    var pending by remember { mutableStateOf<Library?>(null) }
    Column(Modifier.fillMaxSize().testTag("librarySelectionScreen")) {
        Text(
            stringResource(R.string.please_select_your_library),
            fontWeight = FontWeight.Bold,
            fontSize = 18.sp,
            modifier = Modifier.padding(16.dp)
        )
        // Weighted so the list takes only the space left after the title, which keeps the link
        // button below it on screen.
        LazyColumn(Modifier.weight(1f)) {
            items(libraries) { library ->
                Column(
                    Modifier
                        .fillMaxWidth()
                        .clickable { pending = library }
                        .padding(16.dp)
                ) {
                    Text(library.name.orEmpty(), fontSize = 16.sp)
                    // The location line appears only for libraries that have one.
                    library.location?.let { Text(it, fontSize = 13.sp) }
                }
                Divider()
            }
        }
        // The link button is left out entirely, not just disabled, when the flag is false.
        if (showMissingLibraryLink) {
            TextButton(
                onClick = onMissingLibraryClick,
                modifier = Modifier.fillMaxWidth().padding(8.dp).testTag("missingLibraryButton")
            ) { Text(stringResource(R.string.dont_see_your_library_click_here)) }
        }
    }
    // Dismissing or Cancel only clears pending and leaves the list as it was. Continue clears
    // pending first and then reports the library, so the dialog is gone whatever the callback
    // does.
    pending?.let { library ->
        AlertDialog(
            onDismissRequest = { pending = null },
            text = { Text(stringResource(R.string.you_selected_libraryname_is_that_correct, library.name.orEmpty())) },
            confirmButton = {
                TextButton(onClick = {
                    pending = null
                    onLibrarySelected(library)
                }) { Text(stringResource(R.string.continue_)) }
            },
            dismissButton = {
                TextButton(onClick = { pending = null }) { Text(stringResource(R.string.cancel)) }
            }
        )
    }
}
