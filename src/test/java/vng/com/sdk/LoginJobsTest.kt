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
import vng.com.sdk.core.interfaces.CheckVisibilityQuickLoginAsGuestListener
import vng.com.sdk.internal.core.ui.activities.main.MainActivity

@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val messages = mutableListOf<Triple<String, String, String>>()

    @After
    fun stop() {
        UnityPlayer.setMessageHandler(null)
        SdkTestHost.stop()
    }

    private fun catchMessages() = UnityPlayer.setMessageHandler { o, m, s -> synchronized(messages) { messages += Triple(o, m, s) } }

    /** The screen the SDK asked the system to start, started. */
    private fun startedScreen(): Intent {
        var intent: Intent? = null
        SdkTestHost.await { intent = intent ?: shadowOf(app).nextStartedActivity; intent != null }
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        return intent!!
    }

    @Test
    fun `the login form opens in the SDK's screen`() {
        SdkTestHost.start()
        PassSDKLoginWrapper().showFormLogin("id-1")
        val intent = startedScreen()
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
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
}
