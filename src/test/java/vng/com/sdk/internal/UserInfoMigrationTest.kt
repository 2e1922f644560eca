/*
 * Writes the application's shared preferences as an earlier SDK version left them: a guest user as
 * JSON under a key ending in the guest code, and that code as the last login type. It then starts
 * the host, runs PASS.init and checks that this user is now the current user.
 */
package vng.com.sdk.internal

import android.content.Context
import app.guard.NativeCrypto
import app.guard.rhla
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vng.com.sdk.PASS
import vng.com.sdk.SdkTestHost
import vng.com.sdk.core.interfaces.InitListener
import vng.com.sdk.internal.core.enums.LoginType

@RunWith(RobolectricTestRunner::class)
class UserInfoMigrationTest {
    @After
    fun stop() = SdkTestHost.stop()

    @Test
    fun `the user of the old preferences is the current user after the start`() {
        // an earlier SDK version's preferences: the guest user and the last login type
        RuntimeEnvironment.getApplication().getSharedPreferences(NativeCrypto.htr(5578), Context.MODE_PRIVATE).edit()
            .putString("${rhla.htr(17045)}${LoginType.GUEST.code}", """{"userId":"old-user","loginType":"GUEST"}""")
            .putInt(rhla.htr(17048), LoginType.GUEST.code)
            .commit()
        // The preferences are committed before the start, so the migration that runs during init
        // can read them.
        SdkTestHost.start()
        var done = false
        PASS.init(RuntimeEnvironment.getApplication(), arrayListOf(), object : InitListener {
            override fun onComplete() { done = true }
            // A failure also ends the wait, so the test does not hang and the assertion below
            // decides the result.
            override fun onFail(code: Int, message: String) { done = true }
        })
        SdkTestHost.await { done }
        assertEquals("old-user", PASS.getCurrentUserInfo().userId)
    }
}
