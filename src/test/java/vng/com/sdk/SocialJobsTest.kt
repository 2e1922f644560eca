package vng.com.sdk

import com.quadeno.passsdk_unity_wrapper.PassSDKSocialWrapper
import android.app.Activity
import android.graphics.Bitmap
import android.util.Base64
import com.unity3d.player.UnityPlayer
import java.io.ByteArrayOutputStream
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.facebook.FacebookSdk
import com.facebook.internal.FacebookInitProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import vng.com.sdk.internal.core.ui.activities.main.MainActivity

@RunWith(RobolectricTestRunner::class)
class SocialJobsTest {
    @After
    fun stop() = SdkTestHost.stop()

    /** The screen the SDK asked the system to start, started. */
    private fun screen(): MainActivity = Robolectric.buildActivity(MainActivity::class.java, startedIntent()).setup().get()

    /** The game's Facebook app: its id and client token, and the library's start at process start. */
    private fun facebookApp() {
        FacebookSdk.setApplicationId("fb-app")
        FacebookSdk.setClientToken("fb-token")
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
    }

    @Test
    fun `a facebook profile without a facebook login replies an error to the caller`() {
        SdkTestHost.start()
        facebookApp()
        val replies = UnityReplies()
        PassSDKSocialWrapper().facebookGetProfile("p")
        screen()
        SdkTestHost.await { replies.all.isNotEmpty() }
        assertTrue(replies.all.single().startsWith("OnError {\"identifier\":\"p\""))
    }

    @Test
    fun `an instagram story share hands instagram the image through the file provider`() {
        SdkTestHost.start()
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        PassSDKSocialWrapper().instagramShareToStories(Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT), "ig")
        screen()
        val shared = startedIntent()
        assertEquals("content", shared.data?.scheme)
        assertEquals(RuntimeEnvironment.getApplication().packageName, shared.data?.authority)
    }
}
