/*
 * Tests the validators and the text, date, duration, name, size, address and span helpers. The
 * validators return null when input is accepted and a message otherwise. Before each test the
 * default locale is pinned to US and the zone to Ho Chi Minh City; after it the earlier defaults
 * are put back. This keeps every formatted date the same wherever the tests run.
 */
package vng.com.sdk.internal.core.helper.extensions

import android.graphics.Typeface
import android.text.Spannable
import android.text.style.CharacterStyle
import android.text.style.StyleSpan
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vng.com.sdk.internal.Dimens
import vng.com.sdk.internal.core.helper.spannableStringUtil.SpannableBuilder
import vng.com.sdk.internal.core.helper.spannableStringUtil.SpannableComposer
import vng.com.sdk.internal.toFormattedDate

@RunWith(RobolectricTestRunner::class)
class InputAndFormatHelpersTest {
    /**
     * The defaults are saved so that later tests in the same JVM get back the locale and zone they
     * started with.
     */
    private lateinit var savedLocale: Locale
    private lateinit var savedZone: TimeZone

    @Before
    fun pinLocaleAndZone() {
        savedLocale = Locale.getDefault()
        savedZone = TimeZone.getDefault()
        Locale.setDefault(Locale.US)
        // Ho Chi Minh City is UTC+7 with no daylight saving, so formatted dates cannot shift
        // during the year.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"))
    }

    @After
    fun restoreLocaleAndZone() {
        Locale.setDefault(savedLocale)
        TimeZone.setDefault(savedZone)
    }

    @Test
    fun `an account must be an email address`() {
        assertNull(validateAccount("player@example.com"))
        // Surrounding spaces, a plus tag and a multi-part domain are all accepted.
        assertNull(validateAccount("  player.one+x@mail.example.vn "))
        assertNull("player@example.com".normalizeEmail())
        // assertNotNull uses the rejected input itself as the failure message, so a failure names
        // the input that slipped through.
        for (bad in listOf(null, "", "   ", "player", "player@", "@example.com", "pla yer@example.com")) {
            assertNotNull(bad, validateAccount(bad))
        }
    }

    @Test
    fun `a password needs six characters and the confirmation must repeat it`() {
        assertNull("secret".validatePassword())
        assertNull(validatePassword("a longer pass phrase"))
        assertNull("secret".normalizePassword())
        // " 1234 " is six characters long but is still rejected. Whitespace is therefore not
        // counted toward the six, and "12345" fails at five.
        for (bad in listOf(null, "", "      ", "12345", " 1234 ")) {
            assertNotNull(bad, bad.validatePassword())
        }

        assertNull("secret1".validateConfirmPassword("secret1"))
        assertNull(validateConfirmPassword("secret1", "secret1"))
        assertNotNull("secret2".validateConfirmPassword("secret1"))
        // The comparison is case-sensitive: "Secret1" does not match "secret1".
        assertNotNull(validateConfirmPassword("Secret1", "secret1"))
        // A null value in the first place is refused, never treated as a match.
        assertNotNull(validateConfirmPassword(null, "secret1"))
    }

    @Test
    fun `a user name must be given and hold no whitespace`() {
        assertNull("player_01".validateUserName())
        assertNull("x".validateUserName())
        // Leading spaces, inner spaces and a trailing tab all count as whitespace.
        for (bad in listOf(null, "", "  ", "player 01", " player", "player\t")) {
            assertNotNull(bad, bad.validateUserName())
        }
    }

    @Test
    fun `each failing field gives its own local message`() {
        val messages = listOf(
            validateAccount("player"),
            "123".validatePassword(),
            "a".validateConfirmPassword("b"),
            "a b".validateUserName(),
        )
        // Four distinct texts mean no two failing fields share a message.
        assertEquals(4, messages.toSet().size)
        // All four messages carry the same -1- prefix.
        messages.forEach { assertTrue(it!!, it.startsWith("-1-")) }
    }

    @Test
    fun `text tests treat null and whitespace as no text`() {
        assertTrue("a".hasText())
        assertFalse(null.hasText())
        assertFalse(" \n".hasText())
        assertTrue(" \n".isEmptyText())
        assertTrue(isFilled(StringBuilder("x")))
        assertFalse(isFilled(StringBuilder(" ")))
        // toBooleanValue trims and ignores case, and gives null for anything other than true or
        // false, such as "yes".
        assertEquals(true, " TRUE ".toBooleanValue())
        assertEquals(false, "false".parseMap())
        assertNull("yes".toBooleanValue())
        assertEquals("abc", "  abc ".normalize())
        assertEquals("", null.normalize())
    }

    @Test
    fun `dates and durations are shown in their fixed forms`() {
        // Calendar.MARCH is month index 2. The leftover milliseconds from the current time are not
        // shown by any of the formats checked.
        val picked = Calendar.getInstance().apply { set(1990, Calendar.MARCH, 5, 14, 7, 9) }
        // toDateString puts the day first: day/month/year.
        assertEquals("05/03/1990", picked.time.toDateString())
        assertEquals("1990-03-05 14:07", picked.formatDate("yyyy-MM-dd HH:mm"))
        assertEquals("1990-03-05", format(picked.time, "yyyy-MM-dd"))

        // 2024-03-05 07:07:09 UTC is 14:07:09 in Ho Chi Minh City and 16:07:09 in Tokyo.
        val millis = 1709622429000L
        // Without a zone argument, toFormattedDate uses the default zone pinned in the setup.
        assertEquals("2024-03-05 14:07:09", millis.toFormattedDate())
        assertEquals("2024-03-05 16:07:09", millis.toFormattedDate(timeZone = TimeZone.getTimeZone("Asia/Tokyo")))
        // toCalendar keeps the exact instant, milliseconds included.
        assertEquals(millis, millis.toCalendar().timeInMillis)

        // 3,723,000 ms is 3,600 s + 120 s + 3 s, so 01:02:03.
        assertEquals("01:02:03", formatDuration(3_723_000L))
        // Hours are not wrapped at 24: 26 hours print as 26.
        assertEquals("26:00:00", formatDuration(26 * 3_600_000L))
        // 999 ms is truncated to zero seconds, not rounded up.
        assertEquals("00:00:00", formatDuration(999L))
    }

    @Test
    fun `account names fall back from name to id to type and id`() {
        // Names are trimmed, and a blank name gives null rather than an empty string.
        assertEquals("Player One", formatDisplayName("  Player One "))
        assertNull(formatDisplayName("   "))
        assertNull(formatAccountId(null))
        // Type and id are joined with an underscore. A null type gives just the trimmed id, and an
        // empty id gives just the type.
        assertEquals("FACEBOOK_123", getFallbackAccountName("FACEBOOK", "123"))
        assertEquals("123", getFallbackAccountName(null, " 123 "))
        assertEquals("GOOGLE", getFallbackAccountName("GOOGLE", ""))
    }

    @Test
    fun `sizes in dp follow the display density and the wifi address reads lowest byte first`() {
        val density = android.content.res.Resources.getSystem().displayMetrics.density
        // The product is truncated by toInt. For example, 320 at density 1.5 gives 480.
        assertEquals((320 * density).toInt(), Dimens.dp(320))
        // The int is read lowest byte first: C0 = 192, A8 = 168, 01 = 1, 02 = 2.
        assertEquals("192.168.1.2", Dimens.formatIp(0x0201A8C0).hostAddress)
        assertNotEquals(0, Dimens.dpToPx(1))
    }

    @Test
    fun `a span given to a text marks each place the text occurs`() {
        val bold = SpannableBuilder.of("ab").addSpan(StyleSpan(Typeface.BOLD), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).build()
        // A bold "ab" is added to the text "ab ab", which holds "ab" twice.
        val text = SpannableComposer.create(RuntimeEnvironment.getApplication(), SpannableBuilder.of("ab ab").build()).add(bold).build()
        // Bold spans must start at 0 and at 3, one for each place "ab" occurs.
        assertEquals(listOf(0, 3), text.getSpans(0, text.length, CharacterStyle::class.java).map { text.getSpanStart(it) }.sorted())
    }
}
