/*
 * General helpers shared across the app: text and URL tidying, Compose utilities for lists, focus,
 * screen size and keep-screen-on, lenient number and currency formatting, distance sorting of
 * branches, base64 image decoding, action intents, colour contrast, window brightness, JSON checks
 * and opening-hours text. The hours code forms a chain. convertHoursToTodayOpenCloseString and
 * convertHoursForWeek pick one weekday's fields from Hours and hand them to
 * convertHoursToOpenCloseString. That function parses them against today's date in the location's
 * zone, and it calls getNextOpenTime when a closed location must name a later day. The helpers
 * marked @Composable read string resources or the configuration, so they can only run during
 * composition.
 */
package com.pritetor.capiramobilev3.base.data

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.net.Uri
import android.util.Base64
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.Toast

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.net.toUri

import com.pritetor.capiramobilev3.BrowserActivity
import com.pritetor.capiramobilev3.R

import java.text.NumberFormat
import java.time.DayOfWeek
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Calendar
import java.util.Currency
import java.util.Locale
import java.util.TimeZone

import kotlin.math.pow

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A single logger shared by every helper here; each call site tags its messages through
 * debug.Function with its own name.
 */
internal val debug = V3Logger("HelperFunctions")

/**
 * Adds nothing when text is null, empty or whitespace, so a missing field leaves no dangling
 * prefix or separator. For example, appendNonBlank("Name: ", " ", "\n") leaves the builder
 * unchanged.
 */
fun StringBuilder.appendNonBlank(prefix: String = "", text: String?, after: String = "") {
    if (!text.isNullOrBlank()) {
        append(prefix)
        append(text)
        append(after)
    }
}



fun isValidURL(url: String): Pair<Boolean, String> {

    return if (url.startsWith("https")) {
        Pair(URLUtil.isHttpsUrl(url), url)
    } else if (url.startsWith("http")) {
        Pair(URLUtil.isHttpUrl(url), url)
    } else if (url.startsWith("www")) {
        val httpsURL = "https://$url"
        Pair(URLUtil.isHttpsUrl(httpsURL), httpsURL)
    } else {
        val httpsURL = "https://www.$url"
        Pair(URLUtil.isHttpsUrl(httpsURL), httpsURL)
    }

}



/**
 * Composable extension on a list's scroll state that calls loadMore when the last visible item
 * comes near the end of the list.
 */
@Composable
fun LazyListState.OnBottomReached(
    loadMore: () -> Unit
) {

    // Buffer for loading more items
    val buffer = 2

    // Remember previous last visible item index
    var previousIndex by remember { mutableStateOf(firstVisibleItemIndex) }

    // Keyed on the list state, so a new state restarts the collector, and the coroutine is
    // cancelled when this composable leaves composition.
    LaunchedEffect(this) {

        // snapshotFlow emits only when this index changes. When no item is visible, it falls back
        // to the first visible index.
        snapshotFlow { layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: firstVisibleItemIndex }
            .collect {

                val forward =
                    it > previousIndex

                // Fires only while scrolling forward. With 20 items and a last visible index of
                // 18, 20 - 18 = 2 <= buffer, so it loads. It can fire again on each further
                // forward step inside the buffer.
                if (forward && (layoutInfo.totalItemsCount - it) <= buffer) loadMore()

                // Updated after the check, so the next emission is compared with this one and
                // scrolling backward never triggers a load.
                previousIndex = it
            }
    }
}


/**
 * Tapping the modified element clears focus, which closes the keyboard of a focused text field.
 * composed is needed to read LocalFocusManager from inside a Modifier.
 */
fun Modifier.hideSoftKeyboardOnClick(): Modifier = composed {
    val focusManager = LocalFocusManager.current
    this.then(
        Modifier.clickable(
            interactionSource = MutableInteractionSource(),
            indication = null // Disables animation
        ) {
            focusManager.clearFocus()
        }
    )
}


/**
 * Returns the name of the first location whose value matches the code, either exactly or ignoring
 * case, so "MAIN" finds value "main". When nothing matches, the code itself is returned, so
 * unknown codes are shown raw. A null code matches a location whose value is also null.
 */
fun translateHomeLibrary(pickupLocations: List<PickupLocations>, code: String?): String? {

    for (location in pickupLocations) {
        if (location.value == code || location.value?.lowercase() == code?.lowercase()) {
            return location.name
        }
    }

    return code

}


/**
 * Keeps the host view's screen on only while this composable is in composition.
 * DisposableEffect(Unit) sets the flag once, and onDispose clears it when the composable leaves.
 */
@Composable
fun KeepScreenOn() {
    val view = LocalView.current
    DisposableEffect(Unit) {
        view.keepScreenOn = true
        onDispose {
            view.keepScreenOn = false
        }
    }
}

/**
 * Parses a loosely written amount, keeps at most two decimal places by truncating, and treats a
 * leading "-" or surrounding parentheses as negative. For example, "(12.345)" strips to ["12",
 * "345"], becomes "12.34" and yields -12.34. Text that cannot be parsed gives 0.0.
 */
fun String.forceToDouble() : Double {
    // && binds tighter than ||, so this reads as: starts with "-", or is both opened and closed by
    // parentheses.
    val isNegative = this.startsWith("-") || this.startsWith("(") && this.endsWith(")")
    val strippedString =
        this.replace("-", "")
            .replace("(", "")
            .replace(")", "")
            .split(".")
    return try {
        if (strippedString.isNotEmpty()) {
            // With no dot, the whole string is parsed, and any other character such as a comma
            // makes it 0.0. With several dots, only the first two parts are used, so "1.2.3" gives
            // 1.2.
            if (strippedString.size == 1) {
                (strippedString[0].toDoubleOrNull() ?: 0.00) * if(isNegative) -1 else 1
            } else {
                val firstPart = strippedString[0]
                // Truncates instead of rounding: "0.999" becomes 0.99.
                val secondPartTwoChars = strippedString[1].take(2)
                "$firstPart.$secondPartTwoChars".toDoubleOrNull()?.times(if(isNegative) -1 else 1) ?: 0.00
            }
        } else {
            0.00
        }
    } catch (e: Exception) {
        debug.Function("String.forceToDouble")
        .logError(e.toString())
        0.00
    }
}

/**
 * Formats the value with the device locale's currency layout; a null receiver formats as zero. A
 * valid ISO currency code replaces only the currency. An invalid code makes Currency.getInstance
 * throw; the error is logged and the locale's own currency is kept.
 */
fun Double?.toCurrencyString(currencyCode: String? = null): String {
    val formatter = NumberFormat.getCurrencyInstance(Locale.getDefault())
    currencyCode?.let {
        try {
            formatter.currency = Currency.getInstance(it)
        } catch (e: Exception) {
            debug.Function("Double?.toCurrencyString")
            .logError(e.toString())
        }
    }
    return formatter.format(this ?: 0.00)
}


/**
 * Turns free text into a currency string, passing its locale argument on as the currency code.
 * Null or blank text formats as zero.
 */
fun String?.toCurrencyString(locale: String? = null): String {
    var value: Double? = 0.00
    if (this.isNullOrBlank()) {
        return value.toCurrencyString(locale)
    }
    val isNegative = this.startsWith("-") || this.startsWith("(") && this.endsWith(")")
    // Keeps only digits and dots, so "$1,234.50" becomes "1234.50". The sign was read beforehand,
    // so "(5.00)" comes out as -5.00.
    val strippedString = this.replace("[^\\d.]".toRegex(), "")
    // An empty result or a lone dot would not parse, so it formats as zero.
    return if (strippedString.isNotEmpty() && strippedString != ".") {
        try {
            value = ((if (isNegative) "-" else "") + strippedString).toDouble()
            value.toCurrencyString(locale)
        } catch (e: NumberFormatException) {
            debug.Function("String?.toCurrencyString")
                .logError(e.toString())
            value = ((if (isNegative) "-" else "") + strippedString).forceToDouble()
            value.toCurrencyString(locale)
        }
    } else {
        value.toCurrencyString(locale)
    }
}

/**
 * A time of MIDNIGHT stands for "no time" in the hours code: a day whose start and end are both
 * MIDNIGHT counts as closed, and null times are replaced with it.
 */
const val MIDNIGHT = "00:00:00"

/**
 * Sets each branch's distance from the user in metres, as Location.distanceTo measures it, then
 * sorts the same list in place and returns it. A branch with null coordinates is measured from
 * latitude 0, longitude 0.
 */
fun sortByDistance(
    userLocation: Location,
    branches: ArrayList<Branch>
): ArrayList<Branch> {

    for (branch in branches) {
        // A throwaway Location that only carries the branch coordinates for distanceTo.
        val branchLocation = Location("").apply {
            latitude = branch.latitude?.toDouble() ?: 0.0
            longitude = branch.longitude?.toDouble() ?: 0.0
        }
        branch.distance = userLocation.distanceTo(branchLocation)
    }

    // sortWith is stable, so branches at equal distances keep their incoming order.
    if (branches.size > 1) {
        branches.sortWith { branch1, branch2 -> compareValues(branch1.distance, branch2.distance) }
    }

    return branches

}

/**
 * The extension and the plain function would compile to the same static JVM signature in this
 * file's class. The JvmName keeps them apart; the same applies to the other *Ext declarations
 * below.
 */
@JvmName("convertBase64Ext")
fun String.convertBase64(): Bitmap = convertBase64(this)

/**
 * Base64.decode throws IllegalArgumentException on malformed input. If the bytes decode but do not
 * form an image, decodeByteArray returns null, and the fixed fallback image built from the
 * constant below is returned instead.
 */
fun convertBase64(base64String: String): Bitmap {

    val imageData = Base64.decode(base64String, Base64.DEFAULT)
    val noImageData = Base64.decode(
        "R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7",
        Base64.DEFAULT
    )
    return BitmapFactory.decodeByteArray(imageData, 0, imageData.size)
        ?: BitmapFactory.decodeByteArray(noImageData, 0, noImageData.size)

}

/**
 * Opens the target for a contact action. An unknown action or a null destination does nothing.
 */
fun actionIntent(context: Context, action: String?, destination: String?) {

    when (action) {

        "Directions" -> {
            destination?.let {
                // Uri.encode keeps spaces and commas in an address from breaking the query: "1
                // Main St" becomes "1%20Main%20St". setPackage then sends the intent only to the
                // maps app.
                val gmmIntentUri = "https://www.google.com/maps/search/?api=1&query=${Uri.encode(it)}".toUri()
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                mapIntent.setPackage("com.google.android.apps.maps")
                ContextCompat.startActivity(context, mapIntent, null)
            }
        }

        "Website" -> {
            destination?.let {
                // Opens the in-app browser, which reads the address from the "url" extra.
                val intent = Intent(context, BrowserActivity::class.java)
                intent.putExtra("url", it)
                context.startActivity(intent)

            }
        }

        "Email" -> {
            // The address travels in EXTRA_EMAIL with an empty subject and body, behind a chooser.
            // If the chooser cannot be started, a toast reports it instead of crashing.
            destination?.let { destination ->
                val intent = Intent(Intent.ACTION_VIEW)
                val data = "mailto:".toUri()
                intent.data = data
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(destination))
                intent.putExtra(Intent.EXTRA_SUBJECT, "")
                intent.putExtra(Intent.EXTRA_TEXT, "")
                try {
                    ContextCompat.startActivity(
                        context, Intent.createChooser(
                            intent, context.getString(R.string.choose_email_client)
                        ), null
                    )
                } catch (e: Exception) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.something_went_wrong_with_email_client),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        "Phone" -> {

            // ACTION_DIAL only fills in the dialer and does not place the call. Dashes are
            // removed, so "555-0100" becomes "tel:5550100".
            destination?.let {
                ContextCompat.startActivity(
                    context,
                    Intent(Intent.ACTION_DIAL, "tel:${it.replace("-", "")}".toUri()),
                    null
                )
            }

        }

    }

}

/**
 * Width and height come in dp from the current configuration, so readers recompose after rotation
 * or resizing.
 */
@Composable
fun getScreenWidth() =
    LocalConfiguration.current.screenWidthDp

@Composable
fun getScreenHeight() =
    LocalConfiguration.current.screenHeightDp

/**
 * Both limits must hold. A 411 x 891 dp phone fails the width test; rotated to 891 x 411 dp, it
 * fails the height test.
 */
@Composable
fun isTablet(): Boolean {
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    return screenWidth >= 600.dp && screenHeight >= 480.dp
}

/**
 * Only exactly 1 is true; null, 0 and any other number are false.
 */
fun getBoolean(number: Int?): Boolean {
    return number == 1
}

@JvmName("getBooleanExt")
fun Int?.getBoolean(): Boolean = getBoolean(this)

/**
 * Null or empty gives black. Otherwise parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"
 * and throws IllegalArgumentException on text it cannot read.
 */
fun getColor(color: String?): Color {
    if (color.isNullOrEmpty()) {
        return Color.Black
    }
    return Color(android.graphics.Color.parseColor(color))
}

/**
 * The library style is used only when its containerButtonBackgroundColor is set; otherwise the
 * global style is used. Either way, the colour comes from bottomNavButtonBackgroundColor. The !!
 * throws if the style it picks is null.
 */
fun getPrimaryColor(config: V3Config): Color {
    val styleConfig =
        if (config.libraryConfiguration?.styleConfig?.containerButtonBackgroundColor.isNullOrEmpty()) {
            config.globalStyleConfig!!
        } else {
            config.libraryConfiguration?.styleConfig!!
        }
    return getColor(styleConfig.bottomNavButtonBackgroundColor)
}

/**
 * Blends each channel toward white by the given intensity and keeps alpha as it is. With a red of
 * 0.2 and intensity 0.9, the result is 0.2 × 0.1 + 0.9 = 0.92. An intensity of 0 leaves the colour
 * unchanged, and 1 gives white.
 */
fun Color.lighten(intensity: Float = 0.9f): Color {
    return Color(
        red = (red * (1 - intensity) + 1 * intensity).coerceIn(0f, 1f),
        green = (green * (1 - intensity) + 1 * intensity).coerceIn(0f, 1f),
        blue = (blue * (1 - intensity) + 1 * intensity).coerceIn(0f, 1f),
        alpha = alpha
    )
}

fun Color.lightened(): Color {
    return this.lighten(0.9f)
}

/**
 * Order of the colours does not matter, since the ratio always divides the lighter luminance by
 * the darker one.
 */
fun hasSufficientContrast(
    itemColor: Color,
    backgroundColor: Color,
    minimumRatio: Float = 3.0f
): Boolean {
    val contrastRatio = calculateContrastRatio(itemColor, backgroundColor)
    return contrastRatio >= minimumRatio
}

@JvmName("hasSufficientContrastExt")
fun Color.hasSufficientContrast(backgroundColor: Color, minRatio: Float = 3.0f): Boolean =
    hasSufficientContrast(this, backgroundColor, minRatio)

/**
 * Adding 0.05 keeps the division finite for black, and the result ranges from 1 to 21. White on
 * black gives (1 + 0.05) / (0 + 0.05) = 21, and two identical colours give 1.
 */
private fun calculateContrastRatio(color1: Color, color2: Color): Float {
    val luminance1 = getLuminance(color1)
    val luminance2 = getLuminance(color2)
    val contrastRatio = (kotlin.math.max(luminance1, luminance2) + 0.05f) / (kotlin.math.min(
        luminance1,
        luminance2
    ) + 0.05f)
    return contrastRatio
}

/**
 * Each channel is linearised before weighting. A channel of 0.5 becomes ((0.5 + 0.055) /
 * 1.055)^2.4 ≈ 0.214. White has a luminance of 1 and black a luminance of 0.
 */
private fun getLuminance(color: Color): Float {
    val red = if (color.red <= 0.03928f) color.red / 12.92f else ((color.red + 0.055f) / 1.055f).pow(2.4f)
    val green = if (color.green <= 0.03928f) color.green / 12.92f else ((color.green + 0.055f) / 1.055f).pow(2.4f)
    val blue = if (color.blue <= 0.03928f) color.blue / 12.92f else ((color.blue + 0.055f) / 1.055f).pow(2.4f)

    return 0.2126f * red + 0.7152f * green + 0.0722f * blue
}

/**
 * Writes to the window only when the current value differs from the saved one, which avoids a
 * needless layout-attribute update.
 */
fun resetBrightness(activity: Activity?, originalScreenBrightness: Float) {
    val currentBrightness = getBrightness(activity)
    if (currentBrightness != originalScreenBrightness) {
        setBrightness(activity, originalScreenBrightness)
    }
}

fun getBrightness(activity: Activity?): Float {
    // Gives 1f when there is no activity or window. A window that has no brightness override
    // reports the platform's negative "none" value.
    return activity?.window?.attributes?.screenBrightness ?: 1f
}

/**
 * The attributes are read, changed and assigned back, because the window applies new attributes
 * only when they are set through it. A null activity makes this a no-op.
 */
fun setBrightness(activity: Activity?, brightness: Float) {
    val params: WindowManager.LayoutParams? = activity?.window?.attributes
    params?.screenBrightness = brightness
    activity?.window?.attributes = params
}

@JvmName("setBrightnessExt")
fun Activity?.setBrightness(brightness: Float) = setBrightness(this, brightness)

@JvmName("isJSONValidExt")
fun String?.isJSONValid(): Boolean = isJSONValid(this)

/**
 * Counts text as valid only when it parses as a JSON object or, failing that, as a JSON array.
 * Null is invalid, and so is a bare value such as "42".
 */
fun isJSONValid(json: String?): Boolean {
    val fn = debug.Function("isJSONValid")

    json ?: return false
    try {
        fn.logTry("JSONObject(json)")
        JSONObject(json)
    } catch (ex: JSONException) {
        fn.logError(ex.toString())
        try {
            fn.logTry("JSONArray(json)")
            JSONArray(json)
        } catch (ex1: JSONException) {
            fn.logError(ex1.toString())
            return false
        }
    }
    fn.logReturn("json")
    return true
}



/**
 * Today's text for a location: the temporary-closure text when the flag is set or every day is
 * MIDNIGHT to MIDNIGHT, the status message while closed, and otherwise one or two time ranges on
 * separate lines.
 */
@Composable
fun convertHoursToTodayOpenCloseString(
    hours: Hours?,
    display24HourFormat: Boolean,
    showClosedRealTime: Boolean,
    tempClosure: Boolean?
): String {
    // Today is the location's, as its times are.
    val openCloseStatus = when (Calendar.getInstance(TimeZone.getTimeZone(locationZone(hours?.timezone))).get(Calendar.DAY_OF_WEEK)) {
        Calendar.SUNDAY -> {
            convertHoursToOpenCloseString(
                hours?.timezone,
                hours?.sundayStart,
                hours?.sundayEnd,
                hours?.sundayStartSecondary,
                hours?.sundayEndSecondary,
                display24HourFormat,
                showClosedRealTime,
                hours,
                DayOfWeek.SUNDAY
            )
        }

        Calendar.MONDAY -> {
            convertHoursToOpenCloseString(
                hours?.timezone,
                hours?.mondayStart,
                hours?.mondayEnd,
                hours?.mondayStartSecondary,
                hours?.mondayEndSecondary,
                display24HourFormat,
                showClosedRealTime,
                hours,
                DayOfWeek.MONDAY
            )
        }

        Calendar.TUESDAY -> {
            convertHoursToOpenCloseString(
                hours?.timezone,
                hours?.tuesdayStart,
                hours?.tuesdayEnd,
                hours?.tuesdayStartSecondary,
                hours?.tuesdayEndSecondary,
                display24HourFormat,
                showClosedRealTime,
                hours,
                DayOfWeek.TUESDAY
            )
        }

        Calendar.WEDNESDAY -> {
            convertHoursToOpenCloseString(
                hours?.timezone,
                hours?.wednesdayStart,
                hours?.wednesdayEnd,
                hours?.wednesdayStartSecondary,
                hours?.wednesdayEndSecondary,
                display24HourFormat,
                showClosedRealTime,
                hours,
                DayOfWeek.WEDNESDAY
            )
        }

        Calendar.THURSDAY -> {
            convertHoursToOpenCloseString(
                hours?.timezone,
                hours?.thursdayStart,
                hours?.thursdayEnd,
                hours?.thursdayStartSecondary,
                hours?.thursdayEndSecondary,
                display24HourFormat,
                showClosedRealTime,
                hours,
                DayOfWeek.THURSDAY
            )
        }

        Calendar.FRIDAY -> {
            convertHoursToOpenCloseString(
                hours?.timezone,
                hours?.fridayStart,
                hours?.fridayEnd,
                hours?.fridayStartSecondary,
                hours?.fridayEndSecondary,
                display24HourFormat,
                showClosedRealTime,
                hours,
                DayOfWeek.FRIDAY
            )
        }

        Calendar.SATURDAY -> {
            convertHoursToOpenCloseString(
                hours?.timezone,
                hours?.saturdayStart,
                hours?.saturdayEnd,
                hours?.saturdayStartSecondary,
                hours?.saturdayEndSecondary,
                display24HourFormat,
                showClosedRealTime,
                hours,
                DayOfWeek.SATURDAY
            )
        }

        else -> {
            OpenCloseStatus(
                isOpen = false,
                message = stringResource(R.string.closed)
            )
        }
    }

    val days = getDaysList(hours)

    // True when tempClosure is set, or when all seven days have both start and end equal to
    // MIDNIGHT.
    val isClosedThisWeek = isLocationTemporarilyClosed(days, tempClosure)

    return if (isClosedThisWeek) {
        stringResource(R.string.temporary_closed)
    } else {
        // A closed status's message is used instead of the formatted ranges.
        openCloseStatus.message.takeUnless { openCloseStatus.isOpen } ?: buildString {
            append(openCloseStatus.openTime.toString())
            append(" - ")
            append(openCloseStatus.closeTime.toString())
            if (!openCloseStatus.openTimeSecondary.isNullOrEmpty() && !openCloseStatus.closeTimeSecondary.isNullOrEmpty()) {
                append("\n")
                append(openCloseStatus.openTimeSecondary.toString())
                append(" - ")
                append(openCloseStatus.closeTimeSecondary.toString())
            }
        }
    }
}

@Composable
fun convertHoursToOpenCloseString(
    timezone: String?,
    startTime: String? = MIDNIGHT,
    endTime: String? = MIDNIGHT,
    startTimeSecondary: String? = MIDNIGHT,
    endTimeSecondary: String? = MIDNIGHT,
    is24HourFormat: Boolean,
    showClosedRealTime: Boolean,
    hours: Hours?,
    currentDay: DayOfWeek
): OpenCloseStatus {
    // Each time below must parse as "HH:mm:ss" once prefixed with today's date. A null time (no
    // hours, or a day without secondary times) counts as MIDNIGHT, as an omitted argument does.
    // timezone goes to ZoneId.of, so it takes a region id or an offset such as "-05:00"; a null
    // picks New York.
    val startTime = startTime ?: MIDNIGHT
    val endTime = endTime ?: MIDNIGHT
    val startTimeSecondary = startTimeSecondary ?: MIDNIGHT
    val endTimeSecondary = endTimeSecondary ?: MIDNIGHT
    // Both today's date and the clock come from the location's zone, so the times are set on the
    // location's calendar day and not the device's.
    val timeZone: ZoneId = locationZone(timezone)
    val currentTime: ZonedDateTime = ZonedDateTime.now(timeZone)
    val dateFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd").withZone(timeZone)
    val dateTimeFormat: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyyMMdd HH:mm:ss").withZone(timeZone)
    // 17:30 shows as "17:30" or "5:30 PM". withZone(systemDefault) converts each instant to the
    // device's zone, so 09:00 in New York shows as "8:00 AM" on a device set to Chicago time.
    val displayFormat: DateTimeFormatter =
        DateTimeFormatter.ofPattern(if (is24HourFormat) "H:mm" else "h:mm a")
            .withZone(ZoneId.systemDefault())

    // Each time is glued onto today's date, for example today plus " 09:00:00", and parsed in the
    // location's zone. A null time has already become midnight at the start of the day.
    val openDateTime: ZonedDateTime =
        ZonedDateTime.parse(
            currentTime.format(dateFormat) + " " + startTime,
            dateTimeFormat
        )
    val closeDateTime: ZonedDateTime =
        ZonedDateTime.parse(currentTime.format(dateFormat) + " " + endTime, dateTimeFormat)
    val openDateTimeSecondary: ZonedDateTime =
        ZonedDateTime.parse(currentTime.format(dateFormat) + " " + startTimeSecondary, dateTimeFormat)
    val closeDateTimeSecondary: ZonedDateTime =
        ZonedDateTime.parse(currentTime.format(dateFormat) + " " + endTimeSecondary, dateTimeFormat)

    // Without showClosedRealTime, only a day whose start and end are both MIDNIGHT reaches the
    // closed branch; every other clause needs the flag.
    when {

        (startTime == MIDNIGHT && endTime == MIDNIGHT) ||
                (startTimeSecondary == MIDNIGHT && showClosedRealTime && (currentTime.isAfter(
                    closeDateTime
                ) || currentTime.isEqual(closeDateTime))) ||
                (startTimeSecondary != MIDNIGHT && showClosedRealTime && (currentTime.isAfter(
                    closeDateTimeSecondary
                ) || currentTime.isEqual(
                    closeDateTimeSecondary
                ))) ||
                (showClosedRealTime && (currentTime.isBefore(openDateTime) || (startTimeSecondary != MIDNIGHT && !currentTime.isBefore(
                    closeDateTime
                ) && currentTime.isBefore(openDateTimeSecondary)))) -> {

            when {

                // Before the opening, or between the two ranges: it opens again today.
                currentTime.isBefore(openDateTime) || currentTime.isBefore(openDateTimeSecondary) -> {
                    // Without secondary hours, openDateTimeSecondary is the start of today, so
                    // only the first test can be true. With 09:00–12:00 and 13:00–17:00, a time of
                    // 12:30 gives "Closed - Opens 1:00 PM".
                    val openTime = (if (currentTime.isBefore(openDateTime)) openDateTime else openDateTimeSecondary).format(displayFormat)
                    val message = stringResource(R.string.closed) + " - " + stringResource(R.string.opens) + " $openTime"

                    return OpenCloseStatus(
                        false,
                        openTime,
                        message = message
                    )
                }

                // Covers the time after the last range, and also a day that is MIDNIGHT to
                // MIDNIGHT, since any time after 00:00 is after that close. The message then names
                // a later day's opening.
                currentTime.isAfter(closeDateTime) -> {
                    val daysList = getDaysList(hours)

                    val nextOpenTime = getNextOpenTime(daysList, currentDay, is24HourFormat, timeZone)

                    val message = stringResource(R.string.closed) + " - " + stringResource(R.string.opens) + " $nextOpenTime"

                    return OpenCloseStatus(
                        false,
                        nextOpenTime,
                        message = message
                    )
                }

                else -> {
                    // Reached, for example, exactly at the first closing time on a day with no
                    // secondary range, where none of the tests above is true.
                    return OpenCloseStatus(
                        isOpen = false,
                        message = stringResource(R.string.closed)
                    )
                }

            }

        }

        else -> {

            // The message holds only the first range. A secondary start or end equal to MIDNIGHT
            // is left null, and callers then show a single range.
            return OpenCloseStatus(
                isOpen = true,
                openTime = openDateTime.format(displayFormat),
                closeTime = closeDateTime.format(displayFormat),
                openTimeSecondary = if (startTimeSecondary != MIDNIGHT) openDateTimeSecondary.format(
                    displayFormat
                ) else null,
                closeTimeSecondary = if (endTimeSecondary != MIDNIGHT) closeDateTimeSecondary.format(
                    displayFormat
                ) else null,
                message = openDateTime.format(displayFormat) + " - " + closeDateTime.format(
                    displayFormat
                )
            )
        }

    }

}

/** A location's zone, for its times and its weekday alike; a null picks New York. */
private fun locationZone(timezone: String?): ZoneId = ZoneId.of(timezone ?: "America/New_York")

/**
 * Index 0 is Sunday and index 6 is Saturday, which matches DayOfWeek.value % 7 in getNextOpenTime.
 */
private fun getDaysList(hours: Hours?) = listOf(
    Pair(hours?.sundayStart, hours?.sundayEnd),    // Sunday
    Pair(hours?.mondayStart, hours?.mondayEnd),    // Monday
    Pair(hours?.tuesdayStart, hours?.tuesdayEnd),   // Tuesday
    Pair(hours?.wednesdayStart, hours?.wednesdayEnd), // Wednesday
    Pair(hours?.thursdayStart, hours?.thursdayEnd),  // Thursday
    Pair(hours?.fridayStart, hours?.fridayEnd),    // Friday
    Pair(hours?.saturdayStart, hours?.saturdayEnd)   // Saturday
)

private fun isLocationTemporarilyClosed(
    days: List<Pair<String?, String?>>, tempClosure: Boolean?
): Boolean {
    return days.all { pair ->
        tempClosure == true || (pair.first == MIDNIGHT && pair.second == MIDNIGHT)
    }
}

/**
 * Looks at the next seven days after currentDay, ending with the same weekday a week later. It
 * returns the first real start time with its day name in the device locale, such as "9:00 AM
 * Monday".
 */
@Composable
private fun getNextOpenTime(
    days: List<Pair<String?, String?>>,
    currentDay: DayOfWeek,
    is24HourFormat: Boolean,
    timeZone: ZoneId
): String {
    val dateFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd").withZone(timeZone)
    val dateTimeFormat: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyyMMdd HH:mm:ss").withZone(timeZone)
    val displayFormat: DateTimeFormatter =
        DateTimeFormatter.ofPattern(if (is24HourFormat) "H:mm" else "h:mm a")
            .withZone(ZoneId.systemDefault())

    for (i in 1..7) {
        val nextDay = currentDay.plus(i.toLong())
        // Friday (5) plus 1 is Saturday (6), index 6; plus 2 is Sunday (7), and 7 % 7 gives index
        // 0.
        val nextDayStartTime = days[nextDay.value % 7].first

        // Null, empty and MIDNIGHT starts are skipped, so a day that opens at 00:00 is treated as
        // closed here.
        if (!nextDayStartTime.isNullOrEmpty() && nextDayStartTime != MIDNIGHT) {
            // Uses the actual date i days ahead in the location's zone, then formats it for
            // display in the device's zone.
            val nextOpenDateTime: ZonedDateTime = ZonedDateTime.parse(
                ZonedDateTime.now(timeZone).plusDays(i.toLong()).format(dateFormat) + " " + nextDayStartTime,
                dateTimeFormat
            )
            val dayName = nextDay.getDisplayName(TextStyle.FULL, Locale.getDefault())
            return "${nextOpenDateTime.format(displayFormat)} $dayName"
        }
    }

    // Used when none of the seven days has a start time.
    return stringResource(id = R.string.closed)
}

/**
 * Text for one chosen weekday in a week listing: its range or ranges when open, and a plain
 * "Closed" otherwise, with no next-opening message.
 */
@Composable
fun convertHoursForWeek(
    timezone: String?,
    is24HourFormat: Boolean,
    showClosedRealTime: Boolean,
    hours: Hours?,
    currentDay: DayOfWeek
): String {
    val startTime = when (currentDay) {
        DayOfWeek.MONDAY -> hours?.mondayStart
        DayOfWeek.TUESDAY -> hours?.tuesdayStart
        DayOfWeek.WEDNESDAY -> hours?.wednesdayStart
        DayOfWeek.THURSDAY -> hours?.thursdayStart
        DayOfWeek.FRIDAY -> hours?.fridayStart
        DayOfWeek.SATURDAY -> hours?.saturdayStart
        DayOfWeek.SUNDAY -> hours?.sundayStart
        else -> MIDNIGHT
    }
    val endTime = when (currentDay) {
        DayOfWeek.MONDAY -> hours?.mondayEnd
        DayOfWeek.TUESDAY -> hours?.tuesdayEnd
        DayOfWeek.WEDNESDAY -> hours?.wednesdayEnd
        DayOfWeek.THURSDAY -> hours?.thursdayEnd
        DayOfWeek.FRIDAY -> hours?.fridayEnd
        DayOfWeek.SATURDAY -> hours?.saturdayEnd
        DayOfWeek.SUNDAY -> hours?.sundayEnd
        else -> MIDNIGHT
    }
    val startTimeSecondary = when (currentDay) {
        DayOfWeek.MONDAY -> hours?.mondayStartSecondary
        DayOfWeek.TUESDAY -> hours?.tuesdayStartSecondary
        DayOfWeek.WEDNESDAY -> hours?.wednesdayStartSecondary
        DayOfWeek.THURSDAY -> hours?.thursdayStartSecondary
        DayOfWeek.FRIDAY -> hours?.fridayStartSecondary
        DayOfWeek.SATURDAY -> hours?.saturdayStartSecondary
        DayOfWeek.SUNDAY -> hours?.sundayStartSecondary
        else -> MIDNIGHT
    }
    val endTimeSecondary = when (currentDay) {
        DayOfWeek.MONDAY -> hours?.mondayEndSecondary
        DayOfWeek.TUESDAY -> hours?.tuesdayEndSecondary
        DayOfWeek.WEDNESDAY -> hours?.wednesdayEndSecondary
        DayOfWeek.THURSDAY -> hours?.thursdayEndSecondary
        DayOfWeek.FRIDAY -> hours?.fridayEndSecondary
        DayOfWeek.SATURDAY -> hours?.saturdayEndSecondary
        DayOfWeek.SUNDAY -> hours?.sundayEndSecondary
        else -> MIDNIGHT
    }
    // The chosen day's hours are applied to today's date; only today's are judged against the
    // current clock, so other days show their hours.
    val openCloseStatus =
        convertHoursToOpenCloseString(
            timezone,
            startTime,
            endTime,
            startTimeSecondary,
            endTimeSecondary,
            is24HourFormat,
            showClosedRealTime && currentDay == ZonedDateTime.now(locationZone(timezone)).dayOfWeek,
            hours,
            currentDay
        )
    val statusString = if (openCloseStatus.isOpen) {
        buildString {
            append(openCloseStatus.openTime.toString())
            append(" - ")
            append(openCloseStatus.closeTime.toString())
            if (!openCloseStatus.openTimeSecondary.isNullOrEmpty() && !openCloseStatus.closeTimeSecondary.isNullOrEmpty()) {
                append("\n")
                append(openCloseStatus.openTimeSecondary.toString())
                append(" - ")
                append(openCloseStatus.closeTimeSecondary.toString())
            }
        }
    } else {
        stringResource(R.string.closed)
    }
    return statusString
}

/**
 * Spells the receiver out one character at a time after the barcode label, so "123" becomes
 * "<label>: 1,2,3".
 */
@Composable
fun String.getBarcodeDescription(): String {
    val description = stringResource(R.string.barcode)
    val resultBuilder = StringBuilder().apply {
        append("$description: ")

        // Add each character separated by a comma
        val characters = this@getBarcodeDescription.toCharArray()
        // joinTo appends straight into this builder, so no separate string is built.
        characters.joinTo(this, separator = ",")
    }
    return resultBuilder.toString()
}
