/*
 * Lists checkouts on the shared account frame with a local multi-selection and three ways to
 * renew. The selection is a set held in this composable. Row Renew and Renew All both go through
 * continuousRenewItems, passing one item or null. Renew Selected passes the chosen items to
 * renewItems as a list.
 */
package com.pritetor.capiramobilev3.account.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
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
import com.pritetor.capiramobilev3.account.data.V3MyCheckoutsResult
import com.pritetor.capiramobilev3.ui.standards.CTStandardText
import com.pritetor.capiramobilev3.ui.standards.CTTextButton
import com.pritetor.capiramobilev3.ui.theme.V3CheckoutOverdue
import com.pritetor.capiramobilev3.ui.theme.V3Gray
import com.pritetor.capiramobilev3.ui.theme.V3Theme

/**
 * The selected account's checkouts: title, author, due date, an overdue note and, with
 * showRenewals, the renewals left. Tapping an item selects it; each item has its own Renew
 * (continuousRenewItems(item)), and the bottom buttons renew the selection (renewItems) or all
 * (continuousRenewItems(null)); they show while isSettingsEnabled() allows it. The selection is
 * dropped whenever new results arrive. resetMyCheckoutsResults comes with the route's call: the
 * view model itself drops a list that belongs to another account.
 */
@Composable
fun MyCheckoutsScreen(
    showRenewals: Boolean,
    myCheckoutsResults: LiveData<List<V3MyCheckoutsResult>>,
    accountName: String?,
    resetMyCheckoutsResults: () -> Unit,
    renewItems: (List<V3MyCheckoutsResult>) -> Unit,
    continuousRenewItems: (V3MyCheckoutsResult?) -> Unit,
    shouldReloadMyCheckouts: Boolean,
    isSettingsEnabled: () -> Boolean,
    onLoadMore: () -> Unit = {}
) {
    // Null until the LiveData holds a value; the frame shows the empty message in that case.
    val results = myCheckoutsResults.observeAsState().value
    // remember(results) builds a fresh empty set whenever the observed list changes, so a reload
    // or a new page clears the selection. Being a set, it holds each item at most once.
    val selected = remember(results) { mutableStateOf(setOf<V3MyCheckoutsResult>()) }
    AccountResultsColumn(
        testTag = "checkoutsScreen",
        accountName = accountName,
        emptyText = R.string.no_checkouts_found_for_this_account,
        results = results,
        shouldReload = shouldReloadMyCheckouts,
        onLoadMore = onLoadMore,
        footer = {
            if (isSettingsEnabled()) {
                // isSettingsEnabled is called each time the footer is composed, and the renew
                // buttons exist only while it returns true.
                Row(
                    modifier = Modifier.padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Disabled while nothing is selected. Set.plus keeps insertion order, so
                    // renewItems receives the items in the order they were selected.
                    CTTextButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.renew_selected),
                        enabled = selected.value.isNotEmpty(),
                        onClick = { renewItems(selected.value.toList()) }
                    )
                    // Always enabled, even with nothing selected. Passing null asks
                    // continuousRenewItems to renew all checkouts rather than one.
                    CTTextButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.renew_all),
                        isOutlined = true,
                        onClick = { continuousRenewItems(null) }
                    )
                }
            }
        }
    ) { item ->
        val isSelected = item in selected.value
        // onToggle receives the new checked state: true adds the item to the set and false removes
        // it. The row's Renew button leaves the selection unchanged.
        SelectableResultRow(
            isSelected = isSelected,
            onToggle = {
                selected.value = if (it) selected.value + item else selected.value - item
            },
            actionText = R.string.renew,
            onAction = { continuousRenewItems(item) }
        ) {
            CTStandardText(item.title, fontWeight = V3Theme.StandardText.boldFontWeight)
            CTStandardText(item.author, color = V3Gray)
            // A missing due date shows the not_available text instead of being left out.
            CTStandardText("${stringResource(R.string.due_date)}: ${item.dueDate ?: stringResource(R.string.not_available)}")
            // Only the value 1 marks an item overdue; 0, null or any other number shows no note.
            if (item.overdue == 1) {
                CTStandardText(stringResource(R.string.overdue_item), color = V3CheckoutOverdue, fontWeight = V3Theme.StandardText.boldFontWeight)
            }
            if (showRenewals) {
                // A missing count is shown as 0.
                CTStandardText("${stringResource(R.string.renewals_remaining)}: ${item.renewalsRemaining ?: 0}")
            }
        }
    }
}
