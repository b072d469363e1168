/*
 * Tests config loading and display helpers outside any screen: locale choice for custom text,
 * choosing between a downloaded and the bundled config, today's and weekly hours strings, and
 * currency formatting. The device locale is forced to US and the zone to UTC before each test and
 * restored afterwards, because the helpers read both. Hours objects are built as JSON through Gson
 * by the hours helper. The hours helpers are called inside a throwaway activity's setContent, and
 * their results are read only after the main looper is idled. noonZone moves the device zone so
 * the real clock reads about noon, which makes the range checks independent of when the test runs.
 */
package com.pritetor.capiramobilev3

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.pritetor.capiramobilev3.base.data.ContextFunctions
import com.pritetor.capiramobilev3.base.data.CustomText
import com.pritetor.capiramobilev3.base.data.Hours
import com.pritetor.capiramobilev3.base.data.MIDNIGHT
import com.pritetor.capiramobilev3.base.data.convertHoursForWeek
import com.pritetor.capiramobilev3.base.data.convertHoursToTodayOpenCloseString
import com.pritetor.capiramobilev3.base.data.toCurrencyString
import com.pritetor.capiramobilev3.base.data.toLocale
import java.io.File
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.TextStyle
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConfigAndHelpersTest {
    private val locale = Locale.getDefault()
    private val zone = TimeZone.getDefault()

    @Before fun usUtc() {
        Locale.setDefault(Locale.US)
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
    }

    @After fun restore() {
        Locale.setDefault(locale)
        TimeZone.setDefault(zone)
    }

    @Test fun toLocalePicksTheDeviceLanguageElseDefault() {
        val text = CustomText(default = "Hours", es = "Horario")
        Locale.setDefault(Locale("es", "MX"))
        // A Spanish device in any region gets the es text. A language with no entry of its own
        // falls back to default.
        assertEquals("Horario", text.toLocale())
        Locale.setDefault(Locale.GERMANY)
        assertEquals("Hours", text.toLocale())
    }

    @Test fun downloadedConfigIsPreferredOverTheBundledOneAndInvalidJsonIgnored() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val functions = ContextFunctions(context)
        // Before anything has been downloaded, the bundled config's libcode comes back.
        assertEquals("main", functions.getV3Config().libraryConfiguration?.libcode)

        functions.createJsonFile(File("stubs/data/config/demo-riverside.json").readText())
        // JSON cut off mid-object. The check below shows it did not replace the valid config
        // stored by the call before it.
        functions.createJsonFile("{\"library_configuration\": ")
        val riverside = functions.getV3Config()
        assertEquals("riverside", riverside.libraryConfiguration?.libcode)
        assertEquals("riversideHome", riverside.libraryConfiguration?.customScreens?.single()?.id)

        // A stored file that is not JSON falls back to the bundled config.
        File(context.filesDir, "v3config.json").writeText("<html>")
        assertEquals("main", functions.getV3Config().libraryConfiguration?.libcode)
    }

    /**
     * Every day [open] to [close], then [secondary] (a start and an end, either may be null), in [zone],
     * but closed all day today when [closedToday].
     */
    private fun hours(open: String, close: String, closedToday: Boolean = false, zone: String = "UTC",
                      secondary: List<String?> = listOf(MIDNIGHT, MIDNIGHT)): Hours {
        // Today is taken in the hours' own zone, so closedToday shuts the day that is current
        // there.
        val today = LocalDate.now(ZoneId.of(zone)).dayOfWeek
        val gson = Gson()
        // Each day contributes four keys, for example monday_start, monday_end,
        // monday_start_secondary and monday_end_secondary. gson.toJson quotes a secondary time and
        // writes a missing one as JSON null. joinToString joins the days with commas into one
        // object body.
        val days = DayOfWeek.entries.joinToString { day ->
            val shut = closedToday && day == today
            val name = day.name.lowercase()
            "\"${name}_start\": \"${if (shut) MIDNIGHT else open}\", \"${name}_end\": \"${if (shut) MIDNIGHT else close}\", " +
                "\"${name}_start_secondary\": ${gson.toJson(secondary[0])}, \"${name}_end_secondary\": ${gson.toJson(secondary[1])}"
        }
        return gson.fromJson("{\"timezone\": \"$zone\", $days}", Hours::class.java)
    }

    /** Puts the device in the zone where it is now about noon, and returns that zone's offset. */
    private fun noonZone(): String {
        // This is the offset in minutes that brings the current UTC time to 12:00, wrapped into
        // -720..719. For example, at 09:30 UTC it is 720 - 570 + 720 = 870, floorMod keeps 870,
        // and minus 720 gives 150, so +02:30. At 20:00 UTC it gives -480, so -08:00. Seconds are
        // dropped, so local time is noon plus under a minute.
        val minutes = Math.floorMod(12 * 60 - LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60 + 720, 1440) - 720
        val offset = ZoneOffset.ofTotalSeconds(minutes * 60).id
        // The offset id, for example +02:30, is prefixed with GMT to form a custom TimeZone id for
        // the device default.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT$offset"))
        return offset
    }

    @Test fun todaysHoursShowOpenClosedAndTemporaryClosure() {
        val results = mutableListOf<String>()
        // setup brings an activity up so its content can be composed, and the helpers run inside
        // that content.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            val allDay = hours("00:00:00", "23:59:00")
            results += convertHoursToTodayOpenCloseString(allDay, display24HourFormat = false, showClosedRealTime = true, tempClosure = false)
            results += convertHoursToTodayOpenCloseString(allDay, display24HourFormat = true, showClosedRealTime = true, tempClosure = false)
            results += convertHoursToTodayOpenCloseString(hours("09:00:00", "17:00:00", closedToday = true),
                display24HourFormat = false, showClosedRealTime = true, tempClosure = false)
            results += convertHoursToTodayOpenCloseString(allDay, display24HourFormat = false, showClosedRealTime = true, tempClosure = true)
        }
        // The content is composed when the main looper is idled, so results stays empty until
        // here.
        shadowOf(Looper.getMainLooper()).idle()
        // Tomorrow's name is taken in UTC and the US locale, matching the settings from usUtc,
        // because the closed message names the day it opens.
        val tomorrow = LocalDate.now(ZoneOffset.UTC).dayOfWeek.plus(1).getDisplayName(TextStyle.FULL, Locale.US)
        // Only the first four strings are compared, since composing the content again could append
        // another copy of each.
        assertEquals(
            listOf("12:00 AM - 11:59 PM", "0:00 - 23:59", "Closed - Opens 9:00 AM $tomorrow", "Temporarily Closed"),
            results.take(4)
        )
    }

    @Test fun twoRangesADayWithoutSecondTimesAndOtherDaysOfTheWeek() {
        // The zone must be set before the hours are built and the helpers run, because today's
        // weekday and the clock comparison both depend on it.
        val zone = noonZone()
        // Taken in the noon zone, whose weekday can differ from the one in UTC.
        val tomorrow = LocalDate.now(ZoneId.of(zone)).dayOfWeek.plus(1)
        val results = mutableListOf<String>()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            // At noon: in the second range, between the two, and a day whose second times are missing.
            results += convertHoursToTodayOpenCloseString(hours("08:00:00", "10:00:00", zone = zone, secondary = listOf("11:00:00", "16:00:00")),
                display24HourFormat = false, showClosedRealTime = true, tempClosure = false)
            results += convertHoursToTodayOpenCloseString(hours("08:00:00", "11:00:00", zone = zone, secondary = listOf("13:00:00", "16:00:00")),
                display24HourFormat = false, showClosedRealTime = true, tempClosure = false)
            results += convertHoursToTodayOpenCloseString(hours("08:00:00", "16:00:00", zone = zone, secondary = listOf(null, null)),
                display24HourFormat = false, showClosedRealTime = true, tempClosure = false)
            // Tomorrow's hours in the week's list are not judged by today's clock.
            results += convertHoursForWeek(zone, is24HourFormat = false, showClosedRealTime = true, hours("08:00:00", "10:00:00", zone = zone), tomorrow)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // At about noon, the first hours fall inside their second range, so both ranges show on
        // two lines. The second hours fall in the gap between ranges, so only the next opening
        // time is given, with no day name. Missing second times leave one range. Tomorrow's list
        // entry shows its range even though that range is already past on today's clock.
        assertEquals(
            listOf("8:00 AM - 10:00 AM\n11:00 AM - 4:00 PM", "Closed - Opens 1:00 PM", "8:00 AM - 4:00 PM", "8:00 AM - 10:00 AM"),
            results.take(4)
        )
    }

    @Test fun amountsShowInTheDeviceLocaleWithTheGivenCurrency() {
        // Grouping and symbol placement follow the US locale set in usUtc, while the currency code
        // chooses the symbol, so EUR gives € here too.
        assertEquals("$1,234.50", 1234.5.toCurrencyString("USD"))
        assertEquals("€3.00", 3.0.toCurrencyString("EUR"))
        // The String overload reads an amount in parentheses as negative.
        assertEquals("-$12.34", "(12.34)".toCurrencyString("USD"))
    }
}
