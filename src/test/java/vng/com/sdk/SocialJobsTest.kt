package vng.com.sdk

import com.quadeno.passsdk_unity_wrapper.PassSDKSocialWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vng.com.sdk.internal.core.ui.fragments.social.SocialFragment

@RunWith(RobolectricTestRunner::class)
class SocialJobsTest {
    @After
    fun stop() = SdkTestHost.stop()

    @Test
    fun `facebook profile, friends and invite open the social screen`() {
        SdkTestHost.start()
        val social = PassSDKSocialWrapper()
        social.facebookGetProfile("p")
        assertEquals(SocialFragment::class.java.name, startedScreen())
        social.facebookGetFriends(0, 10, "f")
        assertEquals(SocialFragment::class.java.name, startedScreen())
        social.facebookInviteFriends("hi", 0, "i")
        assertEquals(SocialFragment::class.java.name, startedScreen())
    }

    @Test
    fun `a facebook link share opens the social screen`() {
        SdkTestHost.start()
        PassSDKSocialWrapper().facebookShareLink("https://example.com", "t", "https://example.com/i.png", "d", "s")
        assertEquals(SocialFragment::class.java.name, startedScreen())
    }
}
