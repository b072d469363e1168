/*
 * Shows a branch's summary as a series of BranchDetailsDataCell rows for address, phone, email,
 * today's hours and website, then a fixed 25 dp spacer. Each row appears only when its data is
 * present. The address is joined from its parts with appendNonBlank. Today's hours come from
 * convertHoursToTodayOpenCloseString, with the real-time closed state shown and the branch's
 * temporary closure flag passed in. Closed or empty hours text is shown bare; other hours text
 * gets a localized label, and showRed then uses that labelled text to decide whether the cell is
 * drawn red.
 */
package com.pritetor.capiramobilev3.branches.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.base.data.Branch
import com.pritetor.capiramobilev3.base.data.appendNonBlank
import com.pritetor.capiramobilev3.base.data.convertHoursToTodayOpenCloseString
import com.pritetor.capiramobilev3.base.data.getBoolean
import com.pritetor.capiramobilev3.ui.theme.V3BaseTheme

/**
 * A preconfigured composable for displaying the main portion of branch information.
 *
 * @param branch [Branch] object to display information about.
 * @param display24HourFormat A [Boolean] representing whether the time should be displayed in a 24 hour format or in AM/PM.
 */
@Composable
fun BranchSummaryBlock (branch: Branch, display24HourFormat: Boolean) {
    // Construct address
    val address = buildString {
        // Parts are passed in street, unit, city, state, zip, country order; every part except the
        // last, country, is given ", " to follow it.
        appendNonBlank(text = branch.address1, after = ", ")
        appendNonBlank(text = branch.address2, after = ", ")
        appendNonBlank(text = branch.city, after = ", ")
        appendNonBlank(text = branch.state, after = ", ")
        appendNonBlank(text = branch.zip, after = ", ")
        appendNonBlank(text = branch.country)
    }
    // If address has length...
    if (address.isNotEmpty()){
        // Display it as a cell
        BranchDetailsDataCell(
            text = address,
            icon = R.drawable.icon_map_pin,
            label = "Directions"
        )
    }
    // If phone is not blank...
    if (!branch.primaryPhone.isNullOrBlank()) {
        // Display it as a cell
        BranchDetailsDataCell(
            text = branch.primaryPhone,
            icon = R.drawable.icon_phone_call,
            label = "Phone"
        )
    }
    // If email is not blank...
    if (!branch.primaryEmail.isNullOrBlank()) {
        // Display it as a cell
        BranchDetailsDataCell(
            text = branch.primaryEmail,
            icon = R.drawable.icon_send,
            label = "Email"
        )
    }
    // If hours is not null...
    if (branch.hours != null) {
        // Display it as a cell
        val todaysHoursText = convertHoursToTodayOpenCloseString(
            hours = branch.hours,            display24HourFormat = display24HourFormat,
            showClosedRealTime = true,
            tempClosure = branch.hours?.temporaryClosure.getBoolean()
        )
        // The localized closed string marks a closed day; contains is case-sensitive, so the extra
        // equality check also catches a fully lowercased form.
        val closedText = stringResource(id = R.string.closed)
        val isClosed = todaysHoursText.isEmpty() ||
                todaysHoursText.contains(closedText) ||
                (todaysHoursText == closedText.lowercase())
        // Closed or empty text is shown as is, while open hours get the todays_hours label, ": "
        // and a line break before them, so text T becomes label + ": \n" + T.
        val todaysHoursTextLabelled = buildString {
            if (!isClosed) {
                append(stringResource(id = R.string.todays_hours))
                append(": ")
            }
            if (isClosed) {
                append(todaysHoursText)
            } else {
                append("\n$todaysHoursText")
            }
        }
        // Red is decided on the labelled text: when the hours string is empty the labelled text is
        // empty too, so showRed returns true; maxLines 4 leaves room for the label line and the
        // hours below it.
        BranchDetailsDataCell(
            text = todaysHoursTextLabelled,
            icon = R.drawable.icon_clock,
            red = todaysHoursTextLabelled.showRed(),
            maxLines = 4
        )
    }
    // If website is not blank...
    if (!branch.primaryWebsite.isNullOrBlank()) {
        // Display it as a cell
        BranchDetailsDataCell(
            text = branch.primaryWebsite,
            icon = R.drawable.icon_globe,
            label = "Website",
            maxLines = 3
        )
    }
    // Fixed gap below the last cell, added even when no cell is shown.
    Spacer(modifier = Modifier.height(25.dp))
}

/**
 * Composable only because it reads a string resource; returns true for null or empty text, for
 * text containing the closed string, or for text equal to it ignoring case.
 */
@Composable
fun String?.showRed(): Boolean {
    val closedText = stringResource(id = R.string.closed)
    return this.isNullOrEmpty() ||
            this.contains(closedText) ||
            (this.lowercase() == closedText.lowercase())
}

//Preview
//-----------------------------------------------------------------------------------------
@Preview(showBackground = true)
@Composable
private fun BranchSummaryBlockPreview () {
    V3BaseTheme {
        Box(modifier = Modifier.height(200.dp)) {
            // The preview branch has null hours, so no hours cell appears; the remaining fields
            // fill the address, phone, email and website cells inside a 200 dp tall box.
            BranchSummaryBlock(
                branch = Branch(
                    name = "Branch Name",
                    primaryPhone = "(555) 555-0100",
                    address1 = "123",
                    address2 = "A",
                    city = "London",
                    state = "GA",
                    zip = "12345",
                    country = "USA",
                    hours = null,
                    primaryWebsite = "https://www.library.example",
                    primaryEmail = "support@library.example",
                ),
                display24HourFormat = false
            )
        }
    }
}
