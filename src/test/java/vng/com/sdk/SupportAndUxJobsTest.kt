/*
 * Robolectric tests of the customer support, AIHelp, notification, translation, permission, web
 * view, remote config, rating and event button jobs, driven through the Unity wrappers or PASS.
 * Each test starts a fresh host. The signed-URL tests first wait for the IP country, then sign in
 * a guest, and rebuild the expected token from the values in the URL, in the order the SDK signs
 * them. startToEnd runs PASS.init to completion, and translation waits for the boot configuration
 * before asking for a translation. Replies are read from UnityReplies after an await, except where
 * the error comes back during the call itself.
 */
package vng.com.sdk

import org.junit.Assert.assertNull
import vng.com.sdk.R
import android.content.pm.PackageManager
import android.view.View
import com.quadeno.passsdk_unity_wrapper.PassSDKCSWrapper
import com.quadeno.passsdk_unity_wrapper.PassSDKEngageWrapper
import com.quadeno.passsdk_unity_wrapper.PassSDKUXWrapper
import org.junit.After
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowLog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyFragment
import vng.com.sdk.internal.core.ui.fragments.webview.WebViewFragment
import vng.com.sdk.internal.core.ui.fragments.webview.WebViewFragment2
import vng.com.sdk.internal.core.helper.lib352.nH as NativeDigest
import app.guard.rhla
import vng.com.sdk.internal.core.enums.LoginType
import app.guard.NativeCrypto
import net.aihelp.common.UserProfile
import org.json.JSONObject
import vng.com.sdk.core.data.models.UserNotificationInfo
import vng.com.sdk.core.enums.EventButtonPosition
import vng.com.sdk.internal.core.ui.views.EventButtonView
import vng.com.sdk.core.interfaces.InitListener
import vng.com.sdk.core.interfaces.ShowPageListener
import vng.com.sdk.core.interfaces.UserNotificationListener
import vng.com.sdk.internal.core.helper.lib352.AI

@RunWith(RobolectricTestRunner::class)
class SupportAndUxJobsTest {
    @After
    fun stop() = SdkTestHost.stop()

    @Test
    fun `customer support without a logged-in user tells the caller to log in`() {
        SdkTestHost.start()
        val replies = UnityReplies()
        PassSDKCSWrapper().showCustomerSupport("{}", "cs")
        SdkTestHost.await { replies.all.isNotEmpty() }
        // The reply's data is a JSON string inside JSON, so its quotes are escaped twice; the
        // error carries code 9000 and a log-in message.
        assertEquals(listOf("OnError {\"identifier\":\"cs\",\"data\":\"{\\\"message\\\":\\\"Please log in to use this feature.\\\",\\\"code\\\":9000}\"}"), replies.all)
    }

    @Test
    fun `customer support for the signed-in user opens the support page with its signed URL`() {
        val core = SdkTestHost.start()
        // The test waits for the server's IP country, so that the login type field is built with
        // VN, as the expected URL below assumes.
        SdkTestHost.await { core.getIpCountry().isNotEmpty() }
        SdkTestHost.signInGuest(core)
        PassSDKCSWrapper().showCustomerSupport("{}", "cs")
        val intent = startedIntent()
        // The started intent names the fragment to show in one extra and carries its arguments,
        // including the URL, in a bundle extra.
        assertEquals(WebViewFragment2::class.java.name, intent.getStringExtra(rhla.htr(1064)))
        val url = intent.getBundleExtra(rhla.htr(1065))!!.getString(rhla.htr(8311))!!
        // the last user's id, its login type with the stand-in's country, signed with the time
        val time = url.substringAfter(rhla.htr(18412)).substringBefore(rhla.htr(18413))
        // The time is read back from the URL, so the expected token is computed over the same
        // three values in the same order: user id, "guest_VN", then the time. Any other order or
        // value gives a different token.
        val token = NativeDigest.digestArray(arrayOf("guest-1", "guest_VN", time))
        assertTrue(url, url.contains("${rhla.htr(18402)}guest_VN${rhla.htr(18403)}guest-1"))
        // The token must be followed directly by the time parameter's marker, which pins where it
        // sits in the query.
        assertTrue(url, url.contains("${rhla.htr(18411)}$token${rhla.htr(18412)}"))
    }

    /** The start, to its end: AIHelp is set up last, from the game's aiHelp section. */
    private fun startToEnd() {
        // Only onComplete sets this flag, so a failed start leaves it false and the await times
        // out.
        var started = false
        // Each use of this helper starts a fresh host and passes its application context to init.
        PASS.init(SdkTestHost.start().appContext, arrayListOf(), object : InitListener {
            override fun onComplete() { started = true }
            override fun onFail(code: Int, message: String) {}
        })
        SdkTestHost.await { started }
    }

    @Test
    fun `AIHelp is given the user, signed with the game's AIHelp code`() {
        startToEnd()
        // The user's fields sit under keys read at run time; the custom data is itself a JSON
        // string holding vip 3.
        val user = mapOf(rhla.htr(5268) to "player-1", rhla.htr(5269) to "Player", rhla.htr(5270) to "guest", rhla.htr(5275) to "{\"vip\":\"3\"}")
        PassSDKCSWrapper().aiHelpSetUser(JSONObject(user).toString())
        // Bringing up the screen runs the job; AIHelp's UserProfile statics are then polled until
        // the user id arrives.
        startedActivity()
        SdkTestHost.await { UserProfile.USER_ID == "player-1" }
        val data = JSONObject(UserProfile.CUSTOM_DATA).getJSONObject("elva-custom-metadata")
        assertEquals("3", data.getString("vip"))
        val time = data.getString(NativeCrypto.htr(3861))
        // The expected signature covers the game's AIHelp code, the login type, the time and the
        // user id, in that order. The time is read back from the same custom metadata.
        assertEquals(AI.helpSignature(arrayOf("aihelp-code", "guest", time, "player-1")), data.getString(NativeCrypto.htr(3862)))
    }

    @Test
    fun `AIHelp is handed the config to show once its own servers have set it up`() {
        startToEnd()
        PassSDKCSWrapper().aiHelpShowWithConfig("entrance", "Hello")
        startedActivity()
        // AIHelp's set-up waits for its servers (https, on the aiHelp domain), not on this machine
        SdkTestHost.await { ShadowLog.getLogsForTag("AIHelp").any { it.msg.startsWith("AIHelp is during initialization") } }
    }

    @Test
    fun `user notifications for the signed-in user open the notification page with its signed URL`() {
        val core = SdkTestHost.start()
        SdkTestHost.await { core.getIpCountry().isNotEmpty() }
        SdkTestHost.signInGuest(core)
        // The guild name "A&B #1" holds an ampersand, a space and a hash, each of which would
        // split or end a query if left unencoded.
        PASS.showUserNotification(UserNotificationInfo("role", "9", "A&B #1", "s1", "r1"), object : UserNotificationListener {
            override fun onComplete() {}
            override fun onError(error: Error?) {}
        })
        val intent = startedIntent()
        assertEquals(WebViewFragment2::class.java.name, intent.getStringExtra(rhla.htr(1064)))
        val url = intent.getBundleExtra(rhla.htr(1065))!!.getString(rhla.htr(8311))!!
        // the game, role and user fields with the login type and country, signed without the time
        val locale = url.substringAfter(NativeCrypto.htr(391)).substringBefore(NativeCrypto.htr(392))
        // Fields in the order they are signed: the prefixed game id, role name, "9", the guild,
        // "s1", the user id, the login type code with "_VN", the locale read back from the URL,
        // then "r1".
        val fields = listOf(NativeCrypto.htr(11777) + "game", "role", "9", "A&B #1", "s1", "guest-1", "${LoginType.GUEST.code}_VN", locale, "r1")
        // Each field gets "#" appended and an empty element goes last, so the digest input ends
        // with an empty string; unlike customer support, no time is signed.
        val token = NativeDigest.digestArray((fields.map { "$it#" } + "").toTypedArray())
        assertTrue(url, url.contains("${NativeCrypto.htr(399)}$token${NativeCrypto.htr(400)}"))
        // a guild's name with query characters stays one field
        assertTrue(url, url.contains("${NativeCrypto.htr(396)}A%26B%20%231${NativeCrypto.htr(397)}"))
    }

    /** What the game gets for [text] from the wrapper, once the boot configuration is in. */
    private fun translation(text: String, beforehand: () -> Unit = {}): List<String> {
        // Every call starts a fresh host. The beforehand step runs after the boot configuration is
        // ready and before the request, so closing the server there only affects the translate
        // call.
        val core = SdkTestHost.start()
        SdkTestHost.await { core.isRemoteConfigReady() }
        beforehand()
        val replies = UnityReplies()
        // The target language is "vi", and the caller's identifier is "tr".
        PassSDKUXWrapper().translate(text, "vi", "tr")
        startedActivity()
        SdkTestHost.await { replies.all.isNotEmpty() }
        return replies.all
    }

    @Test
    fun `a text is translated through the boot configuration's translate service`() {
        val reply = translation("xin chao").single()
        // The last request the server received that has a text field must carry the text exactly
        // as given.
        assertEquals("xin chao", SdkTestHost.server.received().last { "text" in it }["text"])
        // The reply's data is the server's translation handed through unchanged.
        assertEquals("OnSuccess {\"identifier\":\"tr\",\"data\":\"[vi] xin chao\"}", reply)
    }

    @Test
    fun `an empty text is still sent, and an empty reply is no translation, so the text comes back`() {
        // An empty text is still sent, and the empty result comes back as empty data rather than
        // as an error.
        assertEquals(listOf("OnSuccess {\"identifier\":\"tr\",\"data\":\"\"}"), translation(""))
        assertEquals("", SdkTestHost.server.received().last { "text" in it }["text"])
    }

    @Test
    fun `a translation whose service is down gives back the text untranslated`() {
        // With the server closed, the call fails, and the reply gives back the original text as
        // success data.
        val replies = translation("xin chao") { SdkTestHost.server.close() }
        assertEquals(listOf("OnSuccess {\"identifier\":\"tr\",\"data\":\"xin chao\"}"), replies)
    }

    @Test
    fun `a permission request the user grants on the permission screen replies success`() {
        SdkTestHost.start()
        val replies = UnityReplies()
        // The permissions are passed as a JSON array in a string.
        PassSDKUXWrapper().requestPermission("[\"android.permission.CAMERA\"]", "perm")
        answerPermissionScreen(PackageManager.PERMISSION_GRANTED)
        SdkTestHost.await { replies.all.isNotEmpty() }
        assertEquals(listOf("OnSuccess {\"identifier\":\"perm\",\"data\":\"${app.guard.rhla.htr(5409)}\"}"), replies.all)
    }

    @Test
    fun `a permission the user denies for good replies the SDK's cancel error`() {
        SdkTestHost.start()
        val replies = UnityReplies()
        PassSDKUXWrapper().requestPermission("[\"android.permission.CAMERA\"]", "perm")
        // a game's request asks the system alone: a denial with "don't ask again" is a denial
        answerPermissionScreen(PackageManager.PERMISSION_DENIED)
        SdkTestHost.await { replies.all.isNotEmpty() }
        // This is the same 9004 cancel code that init gives for a denial, escaped twice inside the
        // reply's data.
        assertEquals(listOf("OnError {\"identifier\":\"perm\",\"data\":\"{\\\"message\\\":\\\"9004\\\",\\\"code\\\":9004}\"}"), replies.all)
    }

    @Test
    fun `a web view opens the web screen`() {
        SdkTestHost.start()
        PassSDKEngageWrapper().showWebView("https://example.com", "web")
        // The started intent must name the web view fragment as the screen to show.
        assertEquals(WebViewFragment::class.java.name, startedScreen())
    }

    @Test
    fun `remote config before the boot configuration is in answers an error`() {
        SdkTestHost.start()
        val replies = UnityReplies()
        PassSDKEngageWrapper().firebaseRemoteConfig("rc")
        // No await here: the error is already in the replies when the call returns, because the
        // boot configuration has not yet arrived.
        assertEquals(listOf("OnError {\"identifier\":\"rc\",\"data\":\"{\\\"message\\\":\\\"${app.guard.rhla.htr(14298)}\\\",\\\"code\\\":9000}\"}"), replies.all)
    }

    @Test
    fun `remote config once the boot configuration is in answers its values`() {
        val core = SdkTestHost.start()
        SdkTestHost.await { core.isRemoteConfigReady() }
        val replies = UnityReplies()
        PassSDKEngageWrapper().firebaseRemoteConfig("rc")
        // The values come back as JSON inside the data string; the first key's number is given as
        // a double, 1.0.
        assertTrue(replies.all.single().startsWith("OnSuccess {\"identifier\":\"rc\",\"data\":\"{\\\"secure_account_status\\\":1.0"))
    }

    @Test
    fun `store rating without Play completes without a review dialog`() {
        SdkTestHost.start()
        val app = RuntimeEnvironment.getApplication()
        // no Play Store here: its review service cannot be bound
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE")
        PassSDKUXWrapper().storeRating()
        // the library asks for the service, fails the review request, and the SDK shows nothing
        SdkTestHost.await { shadowOf(app).boundServiceConnections.isNotEmpty() }
        Thread.sleep(100)
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun `a web view loads the page and reports its closing`() {
        SdkTestHost.start()
        val replies = UnityReplies()
        val page = SdkTestHost.server.url() + "page"
        PassSDKEngageWrapper().showWebView(page, "web")
        // The screen is built from the started intent; the web view is polled because its fragment
        // attaches after setup.
        val screen = Robolectric.buildActivity(vng.com.sdk.internal.core.ui.activities.main.MainActivity::class.java, startedIntent()).setup().get()
        SdkTestHost.await { screen.findViewById<android.webkit.WebView>(R.id.webview) != null }
        assertEquals(page, shadowOf(screen.findViewById<android.webkit.WebView>(R.id.webview)!!).lastLoadedUrl)
        screen.findViewById<View>(R.id.imgClose)!!.performClick()
        SdkTestHost.await { replies.all.isNotEmpty() }
        // Closing the page gives a single success reply with fixed data.
        assertEquals(listOf("OnSuccess {\"identifier\":\"web\",\"data\":\"${app.guard.rhla.htr(6829)}\"}"), replies.all)
    }

    @Test
    fun `a page left by Back calls its listener once`() {
        SdkTestHost.start()
        var completed = 0
        PASS.showPage(SdkTestHost.server.url() + "page", object : ShowPageListener {
            override fun onComplete() { completed++ }
            override fun onError(error: Error?) {}
        })
        val screen = startedActivity()
        shown<WebViewFragment2>(screen)
        // Back, as the system's key handling hands it to the activity
        screen.onBackPressed()
        SdkTestHost.await { screen.isFinishing }
        // Exactly one call: Back and the finish that follows must not report twice.
        assertEquals(1, completed)
    }

    @Test
    fun `a web view without a page closes itself and reports closing`() {
        SdkTestHost.start()
        val replies = UnityReplies()
        PassSDKEngageWrapper().showWebView("", "web")
        // The screen is only set up, with no URL; it must close itself and give the same closing
        // reply as a closed page.
        Robolectric.buildActivity(vng.com.sdk.internal.core.ui.activities.main.MainActivity::class.java, startedIntent()).setup()
        SdkTestHost.await { replies.all.isNotEmpty() }
        assertEquals(listOf("OnSuccess {\"identifier\":\"web\",\"data\":\"${app.guard.rhla.htr(6829)}\"}"), replies.all)
    }

    @Test
    fun `the event button is shown in the corner asked for and hidden`() {
        SdkTestHost.start()
        // The sign-in runs against the identity server on its port, which is closed when the block
        // returns.
        SdkTestHost.withIdentity { directLogin(5) }
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        PASS.showEventButton(activity, EventButtonPosition.BOTTOM_RIGHT)
        // the event screen reads the button from the server, hands it on and closes
        val screen = Robolectric.buildActivity(MainActivity::class.java, startedIntent()).setup()
        SdkTestHost.await { screen.get().isFinishing }
        // The finished event screen is taken through pause, stop and destroy, as Android does
        // after finish.
        screen.pause().stop().destroy()
        // the button is on the game's activity, laid out in the bottom right corner
        val button = activity.findViewById<EventButtonView>(R.id.fmLibSdkVngEventButton)!!
        SdkTestHost.await { button.width > 0 }
        // In the bottom right corner, the button's right and bottom edges equal the view's width
        // and height, so it sits flush in that corner.
        assertEquals(listOf(button.width, button.height), listOf(button.binding.fab.right, button.binding.fab.bottom))
        // hiding takes the button off the activity in front
        PASS.hideEventButton()
        // Hiding takes effect during the call, so it is checked without an await.
        assertNull(activity.findViewById<View>(R.id.fmLibSdkVngEventButton))
    }
}
