/*
 * Shows patron accounts as a scrolling list of selectable cards and reports a tapped account to
 * the caller through a callback. On a tablet with more than one account, the accounts are grouped
 * into rows of two cards. In every other case, each card takes a full row. A card is marked as
 * selected when its barcode equals the barcode of the passed-in account. Each card shows the
 * name's initials in a circle, the name, the barcode with a spoken description, and a login notice
 * when the account needs one.
 */
package com.pritetor.capiramobilev3.account.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.account.data.V3PatronAccount
import com.pritetor.capiramobilev3.account.data.examplePatronAccountList
import com.pritetor.capiramobilev3.base.data.getBarcodeDescription
import com.pritetor.capiramobilev3.base.data.lightened
import com.pritetor.capiramobilev3.ui.standards.CTStandardText
import com.pritetor.capiramobilev3.ui.theme.V3BaseTheme
import com.pritetor.capiramobilev3.ui.theme.V3Theme
import com.pritetor.capiramobilev3.ui.theme.v3LightGray

/**
 * The selected card is found by comparing barcode values with ==, not by object identity, so a
 * different instance with the same barcode still counts as selected.
 */
@Composable
fun AccountListColumn(
    accountList: List<V3PatronAccount>,
    onSelectAccount: (V3PatronAccount) -> Unit,
    account: V3PatronAccount? = null
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // A single account on a tablet takes the plain branch, so it fills the row instead of
        // sitting beside an empty half.
        if (V3Theme.isTablet() && accountList.size > 1) {
            // Chunk accounts into lists of 2
            val currentChunk = mutableListOf<V3PatronAccount>()
            // The fold walks the list once and closes a chunk after two items or at the last
            // index. For example, five accounts a–e become [a,b], [c,d], [e]. toList() takes a
            // snapshot, because currentChunk is cleared and reused; adding it directly would make
            // every entry the same, emptied list.
            val chunkedAccounts = accountList.foldIndexed(mutableListOf<List<V3PatronAccount>>(), { index, acc, item ->
                currentChunk.add(item)
                if (currentChunk.size == 2 || index == accountList.lastIndex) {
                    acc.add(currentChunk.toList())
                    currentChunk.clear()
                }
                acc
            })

            items(chunkedAccounts.size) { index ->
                val pairAccounts = chunkedAccounts[index]
                // IntrinsicSize.Min sizes the row from its children's intrinsic heights instead of
                // letting it grow without a bound.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 5.dp)
                        .height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    pairAccounts.forEach { item ->
                        Box(
                            modifier = Modifier.weight(0.5f),
                            contentAlignment = Alignment.TopStart
                        ) {
                            AccountListCard(
                                account = item,
                                onSelectAccount = onSelectAccount,
                                isSelected = account?.barcode == item.barcode
                            )
                        }
                    }
                    // The spacer takes the empty half of an odd final row, so the last card keeps
                    // the same 0.5 weight as the cards above it and doesn't stretch.
                    if (pairAccounts.size == 1) {
                        Spacer(modifier = Modifier.weight(0.5f))
                    }
                }
            }
        } else {
            items(accountList.size) { index ->
                val item = accountList[index]
                AccountListCard(
                    account = item,
                    onSelectAccount = onSelectAccount,
                    isSelected = account?.barcode == item.barcode
                )
            }
        }
    }
}

/**
 * Draws one account card that reads as a radio button to accessibility services and hands its
 * account to onSelectAccount when tapped. When selected, it has a lightened button-colour fill and
 * a 2dp border in the button colour. Otherwise it is white with a 1dp light-gray border.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun AccountListCard(
    account: V3PatronAccount,
    onSelectAccount: (V3PatronAccount) -> Unit,
    isSelected: Boolean = false
) {
    val selectedStr = stringResource(R.string.selected)
    val unselectedStr = stringResource(R.string.unselected)
    // The semantics modifier is rebuilt only when the selection or one of the localized strings
    // changes. mergeDescendants makes the card read as one item whose state is "selected" or
    // "unselected".
    val semantics = remember(isSelected, selectedStr, unselectedStr) {
        Modifier.semantics(mergeDescendants = true) {
            stateDescription = if (isSelected) selectedStr else unselectedStr
            role = Role.RadioButton
        }
    }

    // The outer horizontal padding comes before background and border, so the drawn card is inset
    // 16dp on each side. The vertical padding comes after them, so it falls inside the outline.
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .background(
                if (isSelected) V3Theme.TextButton.backgroundColor.lightened()
                else Color.White,
                RoundedCornerShape(8.dp)
            )
            .border(
                if (isSelected) 2.dp else 1.dp,
                if (isSelected) V3Theme.TextButton.backgroundColor
                else v3LightGray,
                RoundedCornerShape(8.dp)
            )
            .padding(vertical = 16.dp)
            .then(semantics)
            .clickable {
                onSelectAccount(account)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Spacer(modifier = Modifier.width(16.dp))
        // The avatar colours are the reverse of the card's: it is white on a selected card and the
        // lightened colour otherwise, so it stands out against the fill. It is hidden from
        // accessibility because the name is read from the text next to it.
        Box(
            Modifier
                .size(44.dp)
                .clip(CircleShape)
                .background(
                    if (isSelected) Color.White
                    else V3Theme.TextButton.backgroundColor.lightened()
                )
                .semantics { this.invisibleToUser() },
            contentAlignment = Alignment.Center,
        ) {
            // A null name becomes an empty string, which getInitials turns into an empty label.
            Text(
                (account.name ?: "").getInitials(),
                color = V3Theme.TextButton.backgroundColor,
            )
        }
        Spacer(modifier = Modifier.width(12.dp))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CTStandardText(
                text = account.name ?: "",
                fontWeight = FontWeight.Bold,
                fontSize = V3Theme.StandardText.largeFontSize
            )
            // The description is computed each time the card is composed, but the modifier that
            // carries it is rebuilt only when the description changes.
            val barcodeDescription = (account.barcode ?: "").getBarcodeDescription()
            CTStandardText(
                text = account.barcode ?: "",
                modifier = remember(barcodeDescription) { Modifier.semantics { this.contentDescription = barcodeDescription } }
            )
            // A refresh the server refused marks the account for a new login.
            if (account.needsReauthentication) {
                CTStandardText(text = stringResource(R.string.reauthenticate_account), fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * The string is trimmed and split on runs of whitespace, then the first character of the first and
 * last words is taken. For example, " ab  cd ef " gives "ae", and a single word "ab" gives "aa".
 * An empty string splits to [""], where firstOrNull yields null, so the result is "".
 */
private fun String.getInitials(): String {
    val names = this.trim().split("\\s+".toRegex())
    if (names.isEmpty()) return ""
    val firstNameInitial = names.first().firstOrNull()
    val lastNameInitial = names.last().firstOrNull()
    return "${firstNameInitial ?: ""}${lastNameInitial ?: ""}"
}

/**
 * The tablet device makes the preview take the two-per-row branch. No account is passed in.
 */
@Preview(device = Devices.TABLET)
@Composable
private fun AccountListColumnPreview() {
    V3BaseTheme {
        // Clicks are ignored.
        AccountListColumn(
            accountList = examplePatronAccountList,
            onSelectAccount = {},
        )
    }
}
