/*
 * Shows reading history on the shared account frame, adding a refresh icon to the header and
 * making each whole row tappable as a button. Unlike the holds and checkouts screens, it keeps no
 * selection state. A tap goes straight to onReadingHistoryItemCallback, while paging and the
 * scroll reset are handled by AccountResultsColumn.
 */
package com.pritetor.capiramobilev3.account.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData

import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.account.data.V3ReadingHistoryResult
import com.pritetor.capiramobilev3.ui.standards.CTStandardText
import com.pritetor.capiramobilev3.ui.theme.V3Gray
import com.pritetor.capiramobilev3.ui.theme.V3Theme

/**
 * The titles the selected account borrowed before: title, author, format and checkout date.
 * Tapping one hands it to onReadingHistoryItemCallback; the refresh icon calls
 * onReadingHistoryRefreshCallback; reaching the end calls onLoadMore.
 */
@Composable
fun ReadingHistoryScreen(
    readingHistoryResults: LiveData<List<V3ReadingHistoryResult>>,
    patronName: String?,
    shouldReloadReadingHistory: Boolean,
    onReadingHistoryItemCallback: (V3ReadingHistoryResult) -> Unit,
    onReadingHistoryRefreshCallback: () -> Unit,
    onLoadMore: () -> Unit
) {
    // The LiveData is observed inline, so the results are null until it holds a value, and the
    // empty message shows until then. The refresh icon is fixed at 24dp and only the icon takes
    // the tap. It sits after the name, which takes the remaining width.
    AccountResultsColumn(
        testTag = "readingHistoryScreen",
        accountName = patronName,
        emptyText = R.string.no_reading_history_found_for_this_account,
        results = readingHistoryResults.observeAsState().value,
        shouldReload = shouldReloadReadingHistory,
        onLoadMore = onLoadMore,
        headerAction = {
            Icon(
                painter = painterResource(R.drawable.autorenew_24px),
                contentDescription = stringResource(R.string.refresh),
                modifier = Modifier
                    .size(24.dp)
                    .clickable(role = Role.Button, onClick = onReadingHistoryRefreshCallback),
                tint = V3Theme.StandardText.regularTextColor
            )
        }
    ) { item ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .clickable(role = Role.Button) { onReadingHistoryItemCallback(item) }
                .padding(16.dp)
        ) {
            CTStandardText(item.title, fontWeight = V3Theme.StandardText.boldFontWeight)
            CTStandardText(item.author, color = V3Gray)
            // Format and checkout date are joined only when present. If one is missing no stray
            // dash appears, and if both are missing the line is blank.
            CTStandardText(listOfNotNull(item.format, item.checkoutDate).joinToString(" - "), color = V3Gray)
        }
    }
}
