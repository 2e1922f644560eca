package vng.com.sdk.internal.core.helper.extensions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** Day, month and year, the form a picked birthday is shown and stored in. */
private const val DATE_PATTERN = "dd/MM/yyyy"

/**
 * This time written with [pattern] in the default locale and [timeZone]. Every other date name
 * below formats through this one.
 */
fun Date.formatDate(pattern: String, timeZone: TimeZone = TimeZone.getDefault()): String =
    SimpleDateFormat(pattern, Locale.getDefault()).also { it.timeZone = timeZone }.format(this)

fun Calendar.formatDate(pattern: String): String = time.formatDate(pattern, timeZone)

fun format(date: Date, pattern: String): String = date.formatDate(pattern)

/** The day of this date, e.g. 05/03/1990. */
fun Date.toDateString(): String = formatDate(DATE_PATTERN)

/** A calendar in the default zone set to these epoch milliseconds. */
fun Long.toCalendar(): Calendar = Calendar.getInstance().also { it.timeInMillis = this }

/** The date these epoch milliseconds stand for. */
fun Long.toDate(): Date = Date(this)

@JvmName("dateOf")
fun toDate(millis: Long): Date = millis.toDate()

/**
 * A length of time in milliseconds as hours, minutes and seconds, e.g. 3723000 gives 01:02:03;
 * hours go past 24 rather than into days.
 */
fun formatDuration(millis: Long): String {
    val seconds = TimeUnit.MILLISECONDS.toSeconds(millis)
    return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
}

/** The current time in whole seconds since the epoch, as sent in requests. */
fun currentTimestamp(): String = CoroutineExtensions.currentTimestamp()

/**
 * An account name as it is shown: trimmed, or null when nothing is left.
 */
fun formatDisplayName(name: String?): String? = name?.trim()?.takeIf { it.isNotEmpty() }

fun formatAccountId(accountId: String?): String? = formatDisplayName(accountId)

/**
 * The name shown when an account has neither name nor id to show: its type (a LoginType or the
 * type's name) and its id joined by an underscore, leaving out a missing part, e.g. FACEBOOK_123.
 */
fun getFallbackAccountName(accountType: Any?, accountId: String?): String =
    listOfNotNull(formatDisplayName(accountType?.toString()), formatAccountId(accountId))
        .joinToString("_")
