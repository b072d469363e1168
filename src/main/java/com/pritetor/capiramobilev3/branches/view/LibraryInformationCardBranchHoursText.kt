package com.pritetor.capiramobilev3.branches.view

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.base.data.Hours
import com.pritetor.capiramobilev3.base.data.convertHoursToTodayOpenCloseString
import com.pritetor.capiramobilev3.ui.standards.CTStandardText
import com.pritetor.capiramobilev3.ui.theme.V3BaseTheme
import com.pritetor.capiramobilev3.ui.theme.V3Theme

/**
 * A Compose layout for displaying a branch's daily hours of operation in a readable format.
 * @param hours [Hours] object for which to generate and display the daily hours string.
 * @param display24HourFormat A [Boolean] representing whether the time should be displayed in a 24 hour format or in AM/PM.
 * @param showClosedRealTime A [Boolean] to pass along to [convertHoursToTodayOpenCloseString], representing whether, if the library is currently closed and will open again that same day, the open time for today should be shown.
 * @param tempClosure: A [Boolean] to pass along to [convertHoursToTodayOpenCloseString], representing whether the library is closed today for whatever reason.
 */
@Composable
fun LibraryInformationCardBranchHoursText (
    hours: Hours?,
    display24HourFormat: Boolean,
    showClosedRealTime: Boolean,
    tempClosure: Boolean?,
) {
    // tempClosure is passed through unchanged, null included.
    val text = convertHoursToTodayOpenCloseString(
        hours = hours,
        display24HourFormat = display24HourFormat,
        showClosedRealTime = showClosedRealTime,
        tempClosure = tempClosure
    )
    val closedText = stringResource(id = R.string.closed)
    // Uses the same closed rule as BranchSummaryBlock. Empty text counts as closed and gets no
    // label.
    val isClosed = text.isEmpty() ||
            text.contains(closedText) ||
            (text == closedText.lowercase())
    // Only closed or empty text is drawn red. Open hours use the theme's regular text color.
    val textColor= if (isClosed) Color.Red else V3Theme.StandardText.regularTextColor
    // Open hours read as the "today's hours" label, then a line break, then the hours. Closed text
    // is shown with nothing added.
    val textWithLabel = buildString {
        if (!isClosed) {
            append(stringResource(id = R.string.todays_hours))
            append(": ")
        }
        if (isClosed) {
            append(text)
        } else {
            append("\n$text")
        }
    }
    // maxLines 10 lets a long multi-line hours string show in full in the card.
    CTStandardText(
        text = textWithLabel,
        modifier = Modifier.padding(2.dp),
        maxLines = 10,
        fontColor = textColor,
        fontSize = V3Theme.StandardText.smallFontSize
    )
}

//Preview
//-----------------------------------------------------------------------------------------
@Preview(showBackground = true)
@Composable
private fun LibraryInformationCardBranchHoursTextPreview () {
    V3BaseTheme {
        // A default Hours() with tempClosure false shows whatever
        // convertHoursToTodayOpenCloseString returns for default hours.
        LibraryInformationCardBranchHoursText(
            hours = Hours(),
            display24HourFormat = false,
            showClosedRealTime = true,
            tempClosure = false
        )
    }
}
