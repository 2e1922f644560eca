/*
 * Tests of the SDK's start: the startup provider creating the core, PASS.init completing or
 * failing, and the permissions asked during init. The init helper calls PASS.init and records
 * "complete" or "fail code message". Between that call and its wait it runs an optional step that
 * answers the permission screen, then waits until a result is in. A denied permission is kept, so
 * a later init does not ask for it again.
 */
package vng.com.sdk

import android.content.pm.PackageManager
import org.junit.After
import vng.com.sdk.internal.core.helper.extensions.currentValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.robolectric.Shadows.shadowOf
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vng.com.sdk.core.interfaces.InitListener

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @After
    fun stop() = SdkTestHost.stop()

    @Test
    fun `the startup provider creates the SDK core with the application context`() {
        // adIdService = true binds a service that answers transaction 1 with AD_ID, so the
        // advertising id can be read once the remote config is ready.
        val core = SdkTestHost.start(adIdService = true)
        assertSame(RuntimeEnvironment.getApplication(), core.appContext)
        assertEquals("game", core.getGameInfo().gameId)
        SdkTestHost.await { core.isRemoteConfigReady() }
        assertEquals(SdkTestHost.AD_ID, core.infoRepository.currentValue().getGoogleAdsId())
    }

    /**
     * The answering step runs after PASS.init returns and before the wait, because the screen has
     * to be answered while the listener is still pending.
     */
    private fun init(permissions: ArrayList<String> = arrayListOf(), permissionScreen: () -> Unit = {}): String? {
        var result: String? = null
        PASS.init(RuntimeEnvironment.getApplication(), permissions, object : InitListener {
            override fun onComplete() { result = "complete" }
            override fun onFail(code: Int, message: String) { result = "fail $code $message" }
        })
        permissionScreen()
        SdkTestHost.await { result != null }
        return result
    }

    @Test
    fun `PASS init runs the start and reports completion with the country from the server`() {
        SdkTestHost.start()
        assertEquals("complete", init())
        assertEquals("VN", PASS.getCountryCode())
    }

    @Test
    fun `a start whose server calls fail still completes, without boot configuration or country`() {
        // "missing/" is added to the server address, so every call goes to a path the server
        // lacks. Init still completes, but the remote config is never ready and the country code
        // stays empty.
        val core = SdkTestHost.start("missing/")
        assertEquals("complete", init())
        assertFalse(core.isRemoteConfigReady())
        assertEquals("", PASS.getCountryCode())
    }

    @Test
    fun `PASS init with a permission the user denies on the permission screen fails as cancelled`() {
        SdkTestHost.start()
        val result = init(arrayListOf("android.permission.CAMERA")) { answerPermissionScreen(PackageManager.PERMISSION_DENIED) }
        // A denial gives code 9004, with "9004" as the message as well.
        assertEquals("fail 9004 9004", result)
    }

    @Test
    fun `PASS init does not ask again for a permission the user denied once`() {
        val core = SdkTestHost.start()
        assertEquals("fail 9004 9004", init(arrayListOf("android.permission.CAMERA")) { answerPermissionScreen(PackageManager.PERMISSION_DENIED) })
        // the denial is kept (written in the background, as a player would not start again at once):
        // the next start's permission screen completes without asking
        SdkTestHost.await { core.infoRepository.currentValue().getDenyPermissionsMap().values.any { "android.permission.CAMERA" in it } }
        var screen: MainActivity? = null
        assertEquals("complete", init(arrayListOf("android.permission.CAMERA")) {
            screen = startedActivity()
        })
        // A null lastRequestedPermission means this second screen never asked the system, so the
        // stored denial was used.
        assertNull(shadowOf(screen).lastRequestedPermission)
    }
}
