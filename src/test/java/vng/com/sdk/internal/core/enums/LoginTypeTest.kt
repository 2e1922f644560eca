/*
 * Checks how login channel numbers, LoginType and SocialType map onto one another. A number
 * becomes a LoginType through fromValue, and a LoginType becomes a SocialType through
 * createFromLoginType. Each LoginType is also held to fixed rules for its code, key, value and
 * label resource. One more test covers the deprecated EEventButtonPosition conversion. Each test
 * stands alone, and Robolectric is only needed for the string resources.
 */
package vng.com.sdk.internal.core.enums

import org.robolectric.RuntimeEnvironment
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vng.com.gtsdk.core.enums.EEventButtonPosition
import vng.com.sdk.core.enums.EventButtonPosition
import vng.com.sdk.core.enums.SocialType

@RunWith(RobolectricTestRunner::class)
class LoginTypeTest {

    @Test
    fun channelNumbersMapToTheSameNetworkAsTheUnityWrapper() {
        // Every channel number from 0 through 11 is listed. 0, 2, 6 and 9 must end at
        // SocialType.UNKNOWN, whether fromValue gives null for them or a LoginType with no
        // network.
        val wrapper = mapOf(
            1 to SocialType.FACEBOOK, 3 to SocialType.GOOGLE, 4 to SocialType.ZINGID, 5 to SocialType.GUEST,
            7 to SocialType.APPLE, 8 to SocialType.EMAIL, 10 to SocialType.GGID, 11 to SocialType.PHONE,
            0 to SocialType.UNKNOWN, 2 to SocialType.UNKNOWN, 6 to SocialType.UNKNOWN, 9 to SocialType.UNKNOWN
        )
        wrapper.forEach { (channel, social) ->
            assertEquals("channel $channel", social, SocialType.createFromLoginType(LoginType.fromValue(channel)))
        }
    }

    @Test
    fun fromValueIsTheInverseOfCodeAndNullForOtherNumbers() {
        // A round trip through code and fromValue must give back each entry. If two entries shared
        // a code, fromValue could return only one of them, and the other would fail here.
        LoginType.values().forEach { assertEquals(it, LoginType.fromValue(it.code)) }
        // 9 and 6 are numbers no LoginType uses, so fromValue must give null rather than a
        // default.
        assertNull(LoginType.fromValue(9))
        assertNull(LoginType.fromValue(6))
    }

    @Test
    fun everyLoginChannelOfASocialTypeComesBackToIt() {
        // Social types whose loginType is UNKNOWN are left out, because
        // createFromLoginType(UNKNOWN) can give back only one SocialType.
        SocialType.values().filter { it.loginType != LoginType.UNKNOWN }.forEach {
            assertEquals(it, SocialType.createFromLoginType(it.loginType))
        }
        // createFromLoginType takes null, so it can be fed fromValue's result directly. Null and
        // LOCAL both end at UNKNOWN.
        assertEquals(SocialType.UNKNOWN, SocialType.createFromLoginType(null))
        assertEquals(SocialType.UNKNOWN, SocialType.createFromLoginType(LoginType.LOCAL))
    }

    @Test
    fun textResNamesALabelForEveryChannelButUnknown() {
        val context: Context = RuntimeEnvironment.getApplication()
        // -1 marks a channel with no label; any other channel must resolve to a string resource.
        assertEquals(-1, LoginType.UNKNOWN.textRes())
        assertEquals(-1, LoginType.LOCAL.textRes())
        // Only Facebook's label is pinned exactly; every other labelled channel only needs
        // non-blank text.
        assertEquals("Facebook", context.getString(LoginType.FACEBOOK.textRes()))
        LoginType.values().filter { it.textRes() != -1 }.forEach {
            assert(context.getString(it.textRes()).isNotBlank())
        }
    }

    @Test
    fun keyAndValueAreTheSameStoredName() {
        // key and value must give the same stored name for every channel.
        LoginType.values().forEach { assertEquals(it.value, it.key) }
    }

    @Suppress("DEPRECATION")
    @Test
    fun legacyEventButtonPositionConvertsByName() {
        EEventButtonPosition.values().forEach {
            // Conversion goes by enum name. Every legacy name therefore needs a counterpart in
            // EventButtonPosition, or valueOf throws IllegalArgumentException.
            assertEquals(EventButtonPosition.valueOf(it.name), it.toEventButtonPosition())
        }
    }
}
