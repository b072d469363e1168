/*
 * Renders the fines and fees list on the shared account frame. It observes the LiveData once and
 * uses that single snapshot for both the rows and the footer total, so the two always match.
 * Paging and the scroll reset come from AccountResultsColumn; this file supplies the row layout
 * and the summed footer. A preview body feeds it a prebuilt example list.
 */
package com.pritetor.capiramobilev3.account.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData

import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.account.data.V3FinesFeesResult
import com.pritetor.capiramobilev3.base.data.toCurrencyString
import com.pritetor.capiramobilev3.ui.standards.CTStandardText
import com.pritetor.capiramobilev3.ui.theme.V3Gray
import com.pritetor.capiramobilev3.ui.theme.V3Theme
import androidx.lifecycle.MutableLiveData
import com.pritetor.capiramobilev3.account.mocks.finesFeesResultListExample

/**
 * The selected account's fines and fees: title, date, reason and amount of each, and their total
 * under the list, in the currency systemCurrencyCode names.
 */
@Composable
fun FinesFeesScreen(
    finesFeesResults: LiveData<List<V3FinesFeesResult>>,
    accountName: String?,
    shouldReloadFinesFees: Boolean,
    systemCurrencyCode: String?,
    onLoadMoreFinesFeesClick: () -> Unit
) {
    // observeAsState starts from the LiveData's current value, which is null when none has been
    // set. AccountResultsColumn shows the empty message for null.
    val results = finesFeesResults.observeAsState().value
    AccountResultsColumn(
        testTag = "finesFeesScreen",
        accountName = accountName,
        emptyText = R.string.no_fines_or_fees_found_for_this_account,
        results = results,
        shouldReload = shouldReloadFinesFees,
        onLoadMore = onLoadMoreFinesFeesClick,
        footer = {
            if (!results.isNullOrEmpty()) {
                // Missing amounts count as 0.0, so amounts 2.5, null and 1.0 give a footer total
                // of 3.5. The total is formatted with the same currency code as the rows.
                CTStandardText(
                    "${stringResource(R.string.fines)}: ${results.sumOf { it.amount ?: 0.0 }.toCurrencyString(systemCurrencyCode)}",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    fontSize = V3Theme.StandardText.headerFontSize,
                    fontWeight = V3Theme.StandardText.boldFontWeight,
                    textAlign = TextAlign.End
                )
            }
        }
    ) { fine ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                CTStandardText(fine.title, fontWeight = V3Theme.StandardText.boldFontWeight)
                // Only the parts that are present are joined. With both, the line reads "date -
                // reason"; with one missing, the other stands alone without a dash; with both
                // missing, the line is empty.
                CTStandardText(listOfNotNull(fine.date, fine.reason).joinToString(" - "), color = V3Gray)
            }
            // Each row formats its own, possibly null, amount, while the footer formats the summed
            // Double. How a null amount appears is decided by toCurrencyString.
            CTStandardText(fine.amount.toCurrencyString(systemCurrencyCode), fontWeight = V3Theme.StandardText.boldFontWeight)
        }
    }
}

/**
 * The fixed account name and the USD code give the preview a known header and a known currency
 * form for every amount and the total.
 */
private val finesFeesScreenPreviewBody: @Composable () -> Unit = {
    // A MutableLiveData built with a value already holds it, so observers get
    // finesFeesResultListExample without a later post.
    FinesFeesScreen(
        finesFeesResults =
            MutableLiveData(
                finesFeesResultListExample,
            ),
        accountName = "Test Account",
        shouldReloadFinesFees = false,
        systemCurrencyCode = "USD",
        onLoadMoreFinesFeesClick = {},
    )
}
