/*
 * Checks that GTLoginManager.showLogin, called from a plain game activity, leads to the SDK's
 * MainActivity being started. SdkTestHost runs for the test and is stopped after it.
 */
package vng.com.gtsdk

import android.app.Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vng.com.gtsdk.core.login.adapter.LoginListener
import vng.com.gtsdk.core.model.UserInfo
import vng.com.sdk.SdkTestHost
import vng.com.sdk.internal.core.ui.activities.main.MainActivity

@RunWith(RobolectricTestRunner::class)
class GTLoginManagerTest {
    @After
    fun stop() = SdkTestHost.stop()

    @Test
    fun `the old login call opens the SDK's login screen`() {
        SdkTestHost.start()
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        GTLoginManager.showLogin(game, object : LoginListener {
            override fun onSuccess(userInfo: UserInfo) {}
            override fun onFail(error: Error?) {}
        })
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The start can come after showLogin returns, so it is awaited. Peeking leaves the start
        // in place for nextStartedActivity to take.
        SdkTestHost.await { app.peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }
}
