/*
 * Robolectric tests of the social jobs: each test starts a fresh host with SdkTestHost.start,
 * calls the Unity wrapper, the SDK or the Zalo kit directly, then checks either the reply the
 * caller gets or the intent the SDK starts. The wrapper call only starts the SDK's screen, and the
 * job runs once startedActivity brings that screen up. Replies are read from UnityReplies only
 * after an await, because the job finishes on the main looper. Tests that need Facebook's library
 * pass facebookApp = true, so its app id and client token are in the manifest and it starts with
 * the process.
 */
package vng.com.sdk

import com.quadeno.passsdk_unity_wrapper.PassSDKSocialWrapper
import android.app.Activity
import android.os.Bundle
import android.graphics.Bitmap
import android.util.Base64
import com.unity3d.player.UnityPlayer
import java.io.ByteArrayOutputStream
import org.robolectric.RuntimeEnvironment
import com.facebook.FacebookOperationCanceledException
import com.facebook.internal.NativeProtocol
import com.facebook.share.internal.ShareConstants
import org.robolectric.Shadows.shadowOf
import org.junit.After
import app.guard.NativeCrypto
import app.guard.rhla
import vng.com.gtsdk.core.model.SocialUserInfo
import vng.com.gtsdk.core.social.SocialListener
import vng.com.gtsdk.gtzalokit.social.GTZaloSocial
import vng.com.sdk.PASS
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SocialJobsTest {
    /**
     * Runs after each test: it waits for the start's job and the queued preferences writes, then
     * closes the server and clears its URL property, so the next test's start finds none of this
     * one's state.
     */
    @After
    fun stop() = SdkTestHost.stop()

    @Test
    fun `a facebook profile without a facebook login replies an error to the caller`() {
        // facebookApp = true starts Facebook's library with the process, so the error checked
        // below comes from the missing Facebook login and not from a library that never started.
        SdkTestHost.start(facebookApp = true)
        val replies = UnityReplies()
        PassSDKSocialWrapper().facebookGetProfile("p")
        // The job runs only once the SDK's screen is up; without this line no reply arrives and
        // await gives up after 20 seconds.
        startedActivity()
        SdkTestHost.await { replies.all.isNotEmpty() }
        // single() also fails if more than one reply came, so the caller must be answered exactly
        // once; the prefix pins an error reply carrying the caller's identifier "p".
        assertTrue(replies.all.single().startsWith("OnError {\"identifier\":\"p\""))
    }

    @Test
    fun `an instagram story share hands instagram the image through the file provider`() {
        SdkTestHost.start()
        // The share is made with a started game activity set as Unity's current one, as it would
        // be while the game runs.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A 2x2 bitmap compressed to JPEG at quality 90 gives a small valid image, which is passed
        // as Base64 text the way the game passes it.
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        PassSDKSocialWrapper().instagramShareToStories(Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT), "ig")
        startedActivity()
        // The intent handed to Instagram must carry a content URI whose authority is the app's
        // package name, the file provider's, rather than a file path.
        val shared = startedIntent()
        assertEquals("content", shared.data?.scheme)
        assertEquals(RuntimeEnvironment.getApplication().packageName, shared.data?.authority)
    }

    @Test
    fun `a facebook friends list without a facebook login replies an error to the caller`() {
        SdkTestHost.start(facebookApp = true)
        val replies = UnityReplies()
        PassSDKSocialWrapper().facebookGetFriends(0, 10, "f")
        startedActivity()
        SdkTestHost.await { replies.all.isNotEmpty() }
        assertTrue(replies.all.single().startsWith("OnError {\"identifier\":\"f\""))
    }

    @Test
    fun `a zalo profile with no zalo sign-in reports the failure to the caller`() {
        SdkTestHost.start()
        var failure: String? = null
        // The Zalo kit is called directly with an activity that was never set up; the listener
        // keeps only onFail's message.
        GTZaloSocial.getProfile(Robolectric.buildActivity(Activity::class.java).get(), listener<SocialUserInfo> { failure = it })
        startedActivity()
        SdkTestHost.await { failure != null }
        // Only a non-blank message is required, not its wording.
        assertTrue(failure!!.isNotBlank())
    }

    /** A caller's listener that keeps only a failure's message. */
    private fun <T> listener(failed: (String?) -> Unit = {}) = object : SocialListener<T> {
        // Success and cancel are ignored, so a test waiting for a failure times out if either of
        // them comes instead.
        override fun onSuccess(result: T) = Unit
        override fun onFail(message: String?) = failed(message)
        override fun onCancel() = Unit
    }

    /** The photo of the Facebook share of [image] the SDK's screen was started with. */
    private fun sharedPhoto(image: Bitmap?): ShareType.FacebookPhoto {
        // The share is read from the intent of the screen it starts: the action parcelled in its
        // bundle extra. The test therefore checks what the screen is handed, not what it shows.
        PASS.shareToSocial(ShareType.FacebookPhoto("caption", image), listener<Any>())
        val action = startedIntent().getBundleExtra(rhla.htr(1065))!!.getParcelable<SocialAction>(NativeCrypto.htr(11967))
        return (action as SocialAction.SHARE_TO_SOCIAL).socialShareType as ShareType.FacebookPhoto
    }

    @Test
    fun `a facebook photo share carries the image through the file provider, and no image when none is given`() {
        SdkTestHost.start()
        // Even a 2x2 image is written out and given through the file provider, so its URI's
        // authority is the package name.
        val full = sharedPhoto(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888))
        assertEquals("caption", full.title)
        assertEquals(RuntimeEnvironment.getApplication().packageName, full.imageURI?.authority)
        // A second share in the same test, with no image, must leave imageURI null rather than
        // pointing at a file.
        assertNull(sharedPhoto(null).imageURI)
    }

    @Test
    fun `a facebook link share opens the library's share with the caller's link, and closing it replies an error to the caller`() {
        SdkTestHost.start(facebookApp = true)
        val replies = UnityReplies()
        // The link, image URL and quote are passed in that order; only the link and the quote are
        // checked in the dialog's parameters.
        PassSDKSocialWrapper().facebookShareLink("https://game.example/event", "title", "https://game.example/a.png", "join me", "s")
        val screen = startedActivity()
        // The SDK's screen starts Facebook's dialog for a result; the test takes that intent
        // instead of bringing the dialog up.
        val share = shadowOf(screen).nextStartedActivityForResult.intent
        val params = NativeProtocol.getMethodArgumentsFromIntent(share)!!.getBundle(NativeProtocol.WEB_DIALOG_PARAMS)!!
        assertEquals("https://game.example/event", params.getString(ShareConstants.WEB_DIALOG_PARAM_LINK))
        assertEquals("join me", params.getString(ShareConstants.WEB_DIALOG_PARAM_QUOTE))
        // The dialog is closed as Facebook's library reports it: RESULT_CANCELED, with an
        // operation-cancelled error in the protocol result intent. The screen gets this back and
        // must turn it into an error reply for "s".
        shadowOf(screen).receiveResult(share, Activity.RESULT_CANCELED, NativeProtocol.createProtocolResultIntent(share, null, FacebookOperationCanceledException()))
        SdkTestHost.await { replies.all.isNotEmpty() }
        assertTrue(replies.all.single().startsWith("OnError {\"identifier\":\"s\""))
    }

    @Test
    fun `a facebook invite opens the library's game request with the caller's message and replies the friends it was sent to`() {
        SdkTestHost.start(facebookApp = true)
        val replies = UnityReplies()
        PassSDKSocialWrapper().facebookInviteFriends("play with me", 0, "i")
        val screen = startedActivity()
        val request = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals("play with me", NativeProtocol.getMethodArgumentsFromIntent(request)!!.getBundle(NativeProtocol.WEB_DIALOG_PARAMS)!!.getString(ShareConstants.WEB_DIALOG_PARAM_MESSAGE))
        // The dialog's result for a sent game request: request id r1, plus two recipients under
        // the indexed "to" keys formatted with 0 and 1.
        val sent = Bundle().apply {
            putString(ShareConstants.WEB_DIALOG_RESULT_PARAM_REQUEST_ID, "r1")
            putString(String.format(ShareConstants.WEB_DIALOG_RESULT_PARAM_TO_ARRAY_MEMBER, 0), "friend-1")
            putString(String.format(ShareConstants.WEB_DIALOG_RESULT_PARAM_TO_ARRAY_MEMBER, 1), "friend-2")
        }
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, NativeProtocol.createProtocolResultIntent(request, sent, null))
        SdkTestHost.await { replies.all.isNotEmpty() }
        assertTrue(replies.all.single().startsWith("OnSuccess {\"identifier\":\"i\""))
        // Both recipient ids must appear in the single success reply.
        assertTrue(replies.all.single().contains("friend-1") && replies.all.single().contains("friend-2"))
    }
}
