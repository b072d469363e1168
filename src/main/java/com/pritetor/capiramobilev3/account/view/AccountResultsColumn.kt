/*
 * Shared layout and row building blocks for the account list screens. AccountResultsColumn owns
 * the scroll state and draws a header row, a divider, then either the result list or an empty
 * message, and finally the caller's footer. It turns arrival at the last row into an onLoadMore
 * call. SelectableResultRow is the row the holds and checkouts lists put inside itemContent. It
 * keeps no selection of its own and reports taps through onToggle, so the caller holds the
 * selected set and passes isSelected back in.
 */
package com.pritetor.capiramobilev3.account.view

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Checkbox
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.pritetor.capiramobilev3.base.data.lightened
import com.pritetor.capiramobilev3.ui.standards.CTStandardText
import com.pritetor.capiramobilev3.ui.theme.V3AccountOffWhite
import com.pritetor.capiramobilev3.ui.theme.V3Theme

/**
 * The frame the account lists share: the account name (with headerAction beside it), then the
 * results, or emptyText when there are none, then footer. Reaching the end calls onLoadMore.
 * A list opened while the view model reloads it (shouldReload) starts from the top.
 */
@Composable
internal fun <T> AccountResultsColumn(
    testTag: String,
    accountName: String?,
    @StringRes emptyText: Int,
    results: List<T>?,
    shouldReload: Boolean,
    onLoadMore: () -> Unit,
    headerAction: @Composable RowScope.() -> Unit = {},
    footer: @Composable ColumnScope.() -> Unit = {},
    itemContent: @Composable (T) -> Unit
) {
    // The list state is created here rather than passed in. Scroll position therefore lives as
    // long as this composable, and both effects below act on the same state.
    val listState = rememberLazyListState()
    // Keyed on shouldReload, this effect runs again only when the flag changes. A change to true
    // scrolls to the first row; a change to false does nothing.
    LaunchedEffect(shouldReload) {
        if (shouldReload) listState.scrollToItem(0)
    }
    // The next page is asked for once the last result is on screen, however many fit.
    val atEnd by remember {
        // With no rows laid out, lastOrNull() is null and is compared with totalItemsCount - 1, so
        // atEnd is false. With 20 rows, atEnd turns true once the row at index 19 is visible.
        // derivedStateOf recomposes only when this Boolean flips, not on every scroll frame.
        derivedStateOf { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index == listState.layoutInfo.totalItemsCount - 1 }
    }
    // Keyed on atEnd, so onLoadMore runs once each time atEnd turns true, not on every frame spent
    // at the end.
    LaunchedEffect(atEnd) {
        if (atEnd) onLoadMore()
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(V3AccountOffWhite)
            .testTag(testTag)
    ) {
        // weight(1f) gives the name the width left over after headerAction, so the action keeps
        // its place beside a long name.
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            CTStandardText(
                accountName,
                modifier = Modifier.weight(1f),
                fontSize = V3Theme.StandardText.headerFontSize,
                fontWeight = V3Theme.StandardText.boldFontWeight
            )
            headerAction()
        }
        Divider()
        // Null (no value observed yet) and an empty list both show emptyText. The LazyColumn is
        // then not composed at all.
        if (results.isNullOrEmpty()) {
            CTStandardText(
                stringResource(emptyText),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .weight(1f),
                textAlign = TextAlign.Center
            )
        } else {
            // weight(1f) gives the list the height between the header and the footer, so the
            // footer stays at the bottom instead of scrolling away with the rows.
            LazyColumn(modifier = Modifier.weight(1f), state = listState) {
                // A divider follows every row, the last one included, so a line also separates the
                // final row from the footer.
                items(results) { result ->
                    itemContent(result)
                    Divider()
                }
            }
        }
        footer()
    }
}

/**
 * One selectable result of an account list: a checkbox row, tinted while selected, whose tap
 * calls onToggle with the new state, the result's lines (content), and a button (actionText) for
 * this result alone.
 */
@Composable
internal fun SelectableResultRow(
    isSelected: Boolean,
    onToggle: (Boolean) -> Unit,
    @StringRes actionText: Int,
    onAction: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // toggleable on the whole row makes any tap outside the action button flip the state, and it
    // tells accessibility services the row is a checkbox. onToggle receives the opposite of
    // isSelected.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isSelected) V3Theme.TextButton.backgroundColor.lightened() else Color.White)
            .toggleable(value = isSelected, role = Role.Checkbox, onValueChange = onToggle)
            .padding(horizontal = 8.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With onCheckedChange null the checkbox only displays the state. A tap on it is handled
        // by the row's toggleable, so each tap toggles exactly once.
        Checkbox(checked = isSelected, onCheckedChange = null)
        Column(modifier = Modifier
            .weight(1f)
            .padding(horizontal = 8.dp), content = content)
        // The button takes its own clicks, so pressing it runs onAction without changing the
        // selection.
        TextButton(onClick = onAction) {
            Text(stringResource(actionText), color = V3Theme.TextButton.backgroundColor)
        }
    }
}
