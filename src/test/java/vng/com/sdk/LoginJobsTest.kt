package vng.com.sdk

import android.content.Intent
import com.quadeno.passsdk_unity_wrapper.PassSDKLoginWrapper
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.SdkServer
import vng.com.sdk.core.interfaces.CheckVisibilityQuickLoginAsGuestListener
import vng.com.sdk.internal.core.ui.fragments.login.guest.GuestLoginFragment
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginButtonListener
import vng.com.sdk.internal.core.ui.fragments.manageAccount.AccountManageFragment
import vng.com.sdk.internal.core.ui.activities.main.MainActivity

@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = SdkTestHost.stop()

    /** The screen the SDK asked the system to start, started. */
    private fun startedScreen(): MainActivity {
        var intent: Intent? = null
        SdkTestHost.await { intent = intent ?: shadowOf(app).nextStartedActivity; intent != null }
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun `the login form opens in the SDK's screen`() {
        SdkTestHost.start()
        PassSDKLoginWrapper().showFormLogin("id-1")
        val screen = startedScreen()
        SdkTestHost.await { screen.supportFragmentManager.fragments.isNotEmpty() }
        assertTrue(screen.supportFragmentManager.fragments.single() is LoginButtonListener)
    }

    @Test
    fun `the guest button shows while no guest has logged in on the device`() {
        SdkTestHost.start()
        var visible: Boolean? = null
        PASS.checkVisibilityQuickLoginAsGuestButton(object : CheckVisibilityQuickLoginAsGuestListener {
            override fun onVisibility(isVisible: Boolean) { visible = isVisible }
        })
        SdkTestHost.await { visible != null }
        assertEquals(true, visible)
    }

    @Test
    fun `the current user goes back to the game under the caller's id`() {
        SdkTestHost.start()
        val messages = mutableListOf<String>()
        UnityPlayer.setMessageHandler { obj, method, message -> messages += "$obj.$method $message" }
        PassSDKLoginWrapper().getCurrentUser("id-7")
        UnityPlayer.setMessageHandler(null)
        assertTrue(messages.single().startsWith("PassSDKCallback.OnSuccess {\"identifier\":\"id-7\""))
    }

    @Test
    fun `manage account opens the account screen`() {
        SdkTestHost.start()
        PassSDKLoginWrapper().manageAccount("id-8")
        val screen = startedScreen()
        SdkTestHost.await { screen.supportFragmentManager.fragments.isNotEmpty() }
        assertTrue(screen.supportFragmentManager.fragments.single() is AccountManageFragment)
    }

    @Test
    fun `direct login as guest signs the device in and replies the guest user`() {
        SdkTestHost.start()
        val replies = UnityReplies()
        // The GG sign-in's identity service: the stand-in on the port its domains name.
        val identity = SdkServer(8089)
        try {
            PassSDKLoginWrapper().directLogin(5, "id-3")
            startedScreen()
            SdkTestHost.await { replies.all.isNotEmpty() }
        } finally {
            identity.close()
        }
        assertTrue(replies.all.single().startsWith("OnSuccess {\"identifier\":\"id-3\""))
        assertTrue(replies.all.single().contains(PASS.getCurrentUserInfo().userId!!))
    }

    @Test
    fun `auto login signs the last user's channel in again and replies`() {
        val core = SdkTestHost.start()
        val replies = UnityReplies()
        SdkTestHost.signInGuest(core)
        val identity = SdkServer(8089)
        try {
            PassSDKLoginWrapper().autoLogin("id-2")
            startedScreen()
            SdkTestHost.await { replies.all.isNotEmpty() }
        } finally {
            identity.close()
        }
        assertTrue(replies.all.single().startsWith("OnSuccess {\"identifier\":\"id-2\""))
    }

    @Test
    fun `logout clears the session`() {
        val core = SdkTestHost.start()
        SdkTestHost.signInGuest(core)
        PassSDKLoginWrapper().logout()
        SdkTestHost.await { PASS.getCurrentUserInfo().userId == null }
    }
}
