/*
 * Shows one event from LiveData and turns it into two outgoing intents: a calendar insert and a
 * plain-text share. Nothing is drawn until the LiveData holds an event. calendarIntent uses
 * epochMillis to convert the yyyy-MM-dd date and HH:mm time strings to epoch milliseconds in the
 * device zone. The screen, the calendar entry and the share text all use eventWhen and eventPlace,
 * so they word the date and place the same way.
 */
package com.pritetor.capiramobilev3.events.view

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LiveData
import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.events.data.V3EventSearchResult
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeParseException

/**
 * One event: title, date and time, place, audience, category and description, with buttons that
 * add it to the device calendar and share it.
 */
@Composable
fun EventDetailsScreen(selectedEvent: LiveData<V3EventSearchResult>) {
    // This is null before the first value, and the column stays empty until then.
    val event by selectedEvent.observeAsState()
    val context = LocalContext.current
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
            .testTag("eventDetailsScreen")
    ) {
        event?.let { shown ->
            Text(shown.title.orEmpty(), fontWeight = FontWeight.Bold, fontSize = 20.sp)
            Text(eventWhen(shown), modifier = Modifier.padding(top = 8.dp))
            eventPlace(shown)?.let { Text(it) }
            // Shows audience, then category, each on its own line, skipping whichever is null.
            listOfNotNull(shown.audience, shown.category).forEach { Text(it, fontSize = 13.sp) }
            shown.description?.let { Text(it, modifier = Modifier.padding(vertical = 12.dp)) }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The intent is built on tap, from the event shown at that moment.
                Button(
                    onClick = { context.startActivity(calendarIntent(shown)) },
                    modifier = Modifier.testTag("addToCalendarButton")
                ) { Text(stringResource(R.string.add_to_calendar)) }
                IconButton(onClick = { shareEvent(context, shown) }, modifier = Modifier.testTag("shareEventButton")) {
                    Icon(painterResource(R.drawable.icon_share), contentDescription = stringResource(R.string.content_description_icon))
                }
            }
        }
    }
}

/**
 * A calendar insert for the event. Dates are yyyy-MM-dd and times HH:mm in the device's zone;
 * without a start time it is an all-day event, without a readable date the calendar asks.
 */
internal fun calendarIntent(event: V3EventSearchResult): Intent {
    // Title, place and description are always put, even when null. Only the times below depend on
    // parsing.
    val intent = Intent(Intent.ACTION_INSERT)
        .setData(CalendarContract.Events.CONTENT_URI)
        .putExtra(CalendarContract.Events.TITLE, event.title)
        .putExtra(CalendarContract.Events.EVENT_LOCATION, eventPlace(event))
        .putExtra(CalendarContract.Events.DESCRIPTION, event.description)
    // Without a parseable start date, the intent carries no times, and the calendar app asks for
    // them.
    val start = epochMillis(event.startDate, event.startTime) ?: return intent
    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start)
    // A date with no start time makes an all-day event starting at local midnight. For example,
    // 2025-05-01 with no times begins at 00:00 that day.
    if (event.startTime == null) intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true)
    // A missing end date reuses the start date. For example, start 2025-05-01 10:00 with end time
    // 11:00 ends one hour later on the same day.
    epochMillis(event.endDate ?: event.startDate, event.endTime)?.let {
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, it)
    }
    return intent
}

/**
 * Returns null for a null date, and a null time means midnight. For example, "2025-05-01" with
 * "10:00" gives 10:00 local time that day, in epoch milliseconds. Malformed text in either part
 * gives null instead of throwing.
 */
private fun epochMillis(date: String?, time: String?): Long? = try {
    date?.let {
        LocalDate.parse(it).atTime(time?.let(LocalTime::parse) ?: LocalTime.MIDNIGHT)
            .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }
} catch (e: DateTimeParseException) {
    null
}

private fun shareEvent(context: Context, event: V3EventSearchResult) {
    // Builds one line each for title, time, place and description, dropping null parts. eventWhen
    // never returns null, so its line is always present, possibly empty.
    val text = listOfNotNull(event.title, eventWhen(event), eventPlace(event), event.description).joinToString("\n")
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    // The chooser lets the user pick the app to share with. The event title is its heading and may
    // be null.
    context.startActivity(Intent.createChooser(send, event.title))
}
