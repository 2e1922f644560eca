package vng.com.sdk.internal

import android.app.ActivityManager
import java.util.TimeZone
import vng.com.sdk.internal.core.helper.extensions.formatDate
import vng.com.sdk.internal.core.helper.extensions.toDate

/** The device's memory figures as they are now. */
fun ActivityManager.currentMemoryInfo(): ActivityManager.MemoryInfo =
    ActivityManager.MemoryInfo().also { getMemoryInfo(it) }

/** These epoch milliseconds written with [pattern] in the default time zone. */
fun Long.formatDate(pattern: String): String = toDate().formatDate(pattern)

/** Date and time to the second, the form a time is sent to the game socket in. */
private const val DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"

/** These epoch milliseconds as date and time in [timeZone], e.g. 2024-03-05 14:07:09. */
fun Long.toFormattedDate(timeZone: TimeZone = TimeZone.getDefault()): String =
    toDate().formatDate(DATE_TIME_PATTERN, timeZone)
