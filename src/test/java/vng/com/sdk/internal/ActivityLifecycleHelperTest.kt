/*
 * Checks that ActivityLifecycleHelper keeps one login flow's values while its activity stays
 * attached. buildParams reports the login type and step that were set, and it repeats the same
 * ruid across calls. Detaching the only attached activity clears the mode and step, and a new ruid
 * follows.
 */
package vng.com.sdk.internal

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.enums.LoginType

@RunWith(RobolectricTestRunner::class)
class ActivityLifecycleHelperTest {

    @Test
    fun `one login flow keeps its id, mode and step until it ends with its last activity`() {
        val helper = ActivityLifecycleHelper()
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        helper.attach(activity)
        helper.setLoginMode(LoginMode.ShowLoginFormMode)
        helper.setFlowStep(AnalyticsEvent.LoginState.LOGIN_START)

        val first = helper.buildParams(LoginType.GUEST, null)
        assertEquals(LoginType.GUEST.value, first["login_type"])
        assertEquals(AnalyticsEvent.LoginState.LOGIN_START.label, first["step"])
        // A call with other arguments still carries the first call's ruid, so the ruid belongs to
        // the flow and not to each call.
        assertEquals(first["ruid"], helper.buildParams(null, AnalyticsEvent.LoginState.LOGIN_SUCCESS)["ruid"])
        assertSame(LoginMode.ShowLoginFormMode, helper.loginMode)

        helper.detach(activity)
        assertNull(helper.loginMode)
        // After the detach no step is reported, and the ruid differs from the earlier flow's.
        val next = helper.buildParams(null, null)
        assertNotEquals(first["ruid"], next["ruid"])
        assertNull(next["step"])
    }
}
