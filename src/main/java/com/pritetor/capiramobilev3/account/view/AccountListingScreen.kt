/*
 * Shows a full-height screen where the user picks one account from an observed LiveData list, then
 * confirms it with a continue button, adds an account, or removes the selected one. The selection
 * lives in local Compose state keyed on the account parameter. A LaunchedEffect reconciles that
 * selection each time the observed list changes. While the list is null or empty, the screen calls
 * refreshList during composition instead of drawing rows. The showRemoveButton flag controls the
 * top bar, the remove button, the continue button's bottom padding and the navigation-bar spacer
 * together.
 */
package com.pritetor.capiramobilev3.account.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.account.data.V3PatronAccount
import com.pritetor.capiramobilev3.base.data.hasSufficientContrast
import com.pritetor.capiramobilev3.ui.standards.CTStandardText
import com.pritetor.capiramobilev3.ui.standards.CTTextButton
import com.pritetor.capiramobilev3.ui.theme.V3AccountOffWhite
import com.pritetor.capiramobilev3.ui.theme.V3BaseTheme
import com.pritetor.capiramobilev3.ui.theme.V3Theme
import com.pritetor.capiramobilev3.account.data.examplePatronAccountList

@ExperimentalMaterialApi
@Composable
fun AccountListingScreen(
    accountListingResultsState: LiveData<List<V3PatronAccount>>,
    refreshList: () -> Unit,
    account: V3PatronAccount? = null,
    onAddAccount: () -> Unit,
    onSelectAccount: (V3PatronAccount) -> Unit,
    onRemoveAccount: (V3PatronAccount) -> Unit = {},
    onClose: () -> Unit = {},
    showRemoveButton: Boolean = true
) {
    // Keying remember on account means that passing a different account replaces the held
    // selection. With the same account, the user's taps survive recomposition.
    val currentlySelectedAccount = remember(account) { mutableStateOf(account) }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start, modifier = Modifier
            .fillMaxSize()
            .background(V3AccountOffWhite)
            .testTag("accountListingScreen")) {
        if (showRemoveButton) {
            TopNavBar(stringResource(id = R.string.account_listing), onClose)
            Divider()
        }
        CTStandardText(text = stringResource(id = R.string.choose_account),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .semantics(mergeDescendants = false) {
                    // Marks the title as a heading, so accessibility services can move to it
                    // through heading navigation.
                    heading()
                },
            textSize = 28.sp,
            fontWeight = V3Theme.StandardText.boldFontWeight, textAlign = TextAlign.Start)
        // With no initial value, observeAsState yields null until the LiveData holds a value. The
        // null check in the effect and in the branch below handles that case.
        val accountsList = accountListingResultsState.observeAsState().value
        // Drop a selection that is no longer listed; auto-select when only one account exists
        LaunchedEffect(accountsList) {
            if (accountsList != null) {
                // Matching is by barcode, not by object identity. If the selected barcode is "A"
                // and the list now holds only "B", none is true and the selection is cleared. If
                // nothing is selected, the let yields null, null == true is false, and nothing
                // changes.
                if (currentlySelectedAccount.value?.barcode?.let {
                        accountsList.none { account ->
                            account.barcode == it
                        }
                    } == true) {
                    currentlySelectedAccount.value = null
                }

                // Runs after the clearing step, so a list reduced to one entry replaces a stale
                // selection with that entry. With two or more accounts, nothing is picked
                // automatically.
                if (accountsList.size == 1 && currentlySelectedAccount.value == null) {
                    currentlySelectedAccount.value = accountsList.first()
                }
            }
        }
        if (accountsList == null || accountsList.isEmpty()) {
            refreshList()
        } else {
            // A tap toggles the selection: tapping the selected barcode again clears it, and
            // tapping another account selects that one. With a single account, taps are ignored,
            // so the auto-selected entry cannot be deselected.
            AccountListColumn(accountList = accountsList, onSelectAccount = {
                if (accountsList.size > 1) {
                    currentlySelectedAccount.value =
                        if (currentlySelectedAccount.value?.barcode == it.barcode) null else it
                }
            }, account = currentlySelectedAccount.value)

        }

        // The add button's text takes the theme's button colour only when that colour passes the
        // contrast check against the off-white background. Otherwise it falls back to the theme's
        // button font colour.
        val hasSufficientContrast = hasSufficientContrast(
            V3Theme.TextButton.backgroundColor,
            V3AccountOffWhite
        )

        CTTextButton(text = stringResource(id = R.string.add_account),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            backgroundColor = Color.White,
            strokeColor = V3Theme.TextButton.backgroundColor,
            strokeSize = 2.dp,
            cornerRadius = 8.dp,
            textColor = if (hasSufficientContrast) V3Theme.TextButton.backgroundColor else V3Theme.TextButton.fontColor,
            onClick = onAddAccount)
        // The weighted spacer takes the remaining height of the full-size column. This pins the
        // divider and the buttons below it to the bottom of the screen.
        Spacer(modifier = Modifier.weight(1f))
        Divider()
        val continueString = stringResource(id = R.string.continue_)
        val selectedString = stringResource(id = R.string.selected)
        val noItemSelectedString = stringResource(id = R.string.no_item_selected_please_select_an_item_first)
        // The bottom padding is 8dp when the remove button follows and 16dp when this button is
        // last.
        CTTextButton(text = continueString,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp, end = 16.dp, bottom = if (showRemoveButton) 8.dp else 16.dp, top = 8.dp,
                )
                .align(CenterHorizontally)
                .semantics(mergeDescendants = false) {
                    // The description names the selected account, or states that nothing is
                    // selected. The click handler does nothing when the selection is null.
                    this.contentDescription =
                        if (currentlySelectedAccount.value != null) "$continueString, $selectedString ${currentlySelectedAccount.value?.name}" else "$continueString - $noItemSelectedString"
                },
            backgroundColor = V3Theme.TextButton.backgroundColor, textColor = Color.White, cornerRadius = 8.dp, onClick = {
                currentlySelectedAccount.value?.let { onSelectAccount(it) }
            })
        if (showRemoveButton) {
            val removeAccountString = stringResource(id = R.string.remove_account)
            CTTextButton(text = removeAccountString,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                    .align(CenterHorizontally)
                    .semantics(mergeDescendants = false) {
                        this.contentDescription =
                            if (currentlySelectedAccount.value != null) "$removeAccountString $selectedString ${currentlySelectedAccount.value?.name}" else "$removeAccountString - $noItemSelectedString"
                    },
                cornerRadius = 8.dp,
                onClick = {
                    currentlySelectedAccount.value?.let {
                        // The selection is cleared right after the callback, so Continue and
                        // Remove stop referring to the removed account even before the list
                        // updates.
                        onRemoveAccount(it)
                        currentlySelectedAccount.value = null
                    }
                },
                isDestructive = true
            )

            // Keeps the remove button above the system navigation bar. When showRemoveButton is
            // false, only the 16dp bottom padding on the continue button remains.
            Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
        }

    }
}

/**
 * Previews two accounts with nothing preselected, so the continue and remove buttons start in
 * their no-selection state.
 */
@ExperimentalMaterialApi
@Preview(showSystemUi = true)
@Composable
private fun AccountListingScreenPreview() {
    V3BaseTheme{
        AccountListingScreen(account = null, accountListingResultsState = MutableLiveData(
            listOf(
                V3PatronAccount(),
                V3PatronAccount("0","0","0","0", 0f,0f,"blabl a", "two", "0","0")
            )
        ), onAddAccount = {  }, onSelectAccount = {  }, refreshList = {})
    }
}

/**
 * Feeds a one-element list, so the effect auto-selects that account and the continue button starts
 * with a selection.
 */
private val singleAccountListingPreviewBody: @Composable () -> Unit = {
    AccountListingScreen(
        accountListingResultsState = MutableLiveData(examplePatronAccountList.subList(0, 1)),
        refreshList = {},
        onClose = {},
        onAddAccount = {},
        onSelectAccount = {},
    )
}
