/*
 * Lists holds on the shared account frame with two records of the selection: the local set that
 * draws the checkmarks, and the caller's own record kept through onHoldsResultSelected. Each
 * toggle updates the local set first and then reports the item. Manage Selected carries no items,
 * so it acts on whatever the caller has recorded. The status line is chosen by the exact status
 * string, with a fallback that shows the raw word and any suspension dates.
 */
package com.pritetor.capiramobilev3.account.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData

import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.account.data.V3MyHoldsResult
import com.pritetor.capiramobilev3.ui.standards.CTStandardText
import com.pritetor.capiramobilev3.ui.standards.CTTextButton
import com.pritetor.capiramobilev3.ui.theme.V3Gray
import com.pritetor.capiramobilev3.ui.theme.V3HoldReady
import com.pritetor.capiramobilev3.ui.theme.V3Theme

/**
 * The selected account's holds: title, author, status (ready, place in the queue, or suspended with
 * its dates) and pickup location. Tapping a hold selects or deselects it through
 * onHoldsResultSelected, which keeps the selection; this screen only marks it, and drops the marks
 * when new results arrive. Edit opens the actions for one hold, Manage Selected for the selection.
 */
@Composable
fun MyHoldsScreen(
    myHoldsResults: LiveData<List<V3MyHoldsResult>>,
    accountName: String?,
    onManageMyHoldsSelected: () -> Unit,
    onHoldsResultSelected: (V3MyHoldsResult) -> Unit,
    onHoldsResultEditClick: (V3MyHoldsResult) -> Unit,
    shouldReloadMyHolds: Boolean,
    onLoadMoreMyHoldsClick: () -> Unit
) {
    val results = myHoldsResults.observeAsState().value
    // Keyed on results, so a new list clears the checkmarks here. Nothing is reported to
    // onHoldsResultSelected when that happens.
    val selected = remember(results) { mutableStateOf(setOf<V3MyHoldsResult>()) }
    AccountResultsColumn(
        testTag = "holdsScreen",
        accountName = accountName,
        emptyText = R.string.no_holds_found_for_this_account,
        results = results,
        shouldReload = shouldReloadMyHolds,
        onLoadMore = onLoadMoreMyHoldsClick,
        footer = {
            if (!results.isNullOrEmpty()) {
                // Shown only when there are results, and enabled from the local set, so it agrees
                // with the checkmarks on screen.
                CTTextButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    text = stringResource(R.string.manage_selected),
                    enabled = selected.value.isNotEmpty(),
                    onClick = onManageMyHoldsSelected
                )
            }
        }
    ) { item ->
        val isSelected = item in selected.value
        // onHoldsResultSelected receives only the item, not the new checked state. The caller must
        // flip its own record on each call to stay in step with the local set.
        SelectableResultRow(
            isSelected = isSelected,
            onToggle = {
                selected.value = if (it) selected.value + item else selected.value - item
                onHoldsResultSelected(item)
            },
            actionText = R.string.edit,
            onAction = { onHoldsResultEditClick(item) }
        ) {
            CTStandardText(item.title, fontWeight = V3Theme.StandardText.boldFontWeight)
            CTStandardText(item.author, color = V3Gray)
            // Matching is exact and case-sensitive, so only "ready" and "in_queue" get their own
            // lines. A status of "suspended" with both dates reads "Suspended - start - end". A
            // null status leaves just the dates, or an empty line when those are missing too.
            when (item.status) {
                "ready" -> CTStandardText(stringResource(R.string.ready), color = V3HoldReady, fontWeight = V3Theme.StandardText.boldFontWeight)
                "in_queue" -> CTStandardText("${stringResource(R.string.queue)}: ${item.queuePosition ?: "-"}")
                // No string resource names this state, so the server's status word is shown.
                else -> CTStandardText(
                    listOfNotNull(item.status?.replaceFirstChar { it.uppercase() }, item.suspendStartDate, item.suspendEndDate).joinToString(" - "),
                    color = V3Gray
                )
            }
            // The pickup line is left out entirely when no location is given.
            item.pickupLocation?.let { CTStandardText("${stringResource(R.string.pickup_at)}: $it") }
        }
    }
}
