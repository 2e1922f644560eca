package vng.com.sdk

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import app.guard.rhla
import com.google.gson.Gson
import com.quadeno.passsdk_unity_wrapper.PassSDKPaymentWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import vng.com.sdk.internal.core.ui.activities.main.MainActivity

@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {
    @After
    fun stop() = SdkTestHost.stop()

    /** The screen the SDK asked the system to start, started. */
    private fun screen(): MainActivity = Robolectric.buildActivity(MainActivity::class.java, startedIntent()).setup().get()

    private fun buttons(view: View): List<Button> =
        if (view is Button) listOf(view) else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { buttons(g.getChildAt(it)) } } ?: emptyList()

    @Test
    fun `checking for a reward replies to the caller`() {
        SdkTestHost.start()
        val replies = UnityReplies()
        PassSDKPaymentWrapper().checkReward("check-1")
        screen()
        SdkTestHost.await { replies.all.isNotEmpty() }
        assertTrue(replies.all.single().contains("\"identifier\":\"check-1\""))
    }

    @Test
    fun `verifying a reward replies to the caller`() {
        SdkTestHost.start()
        val replies = UnityReplies()
        val info = (8237..8241).associate { rhla.htr(it) to "v$it" }
        PassSDKPaymentWrapper().verifyReward(Gson().toJson(info), "verify-1")
        screen()
        SdkTestHost.await { replies.all.isNotEmpty() }
        assertTrue(replies.all.single().contains("\"identifier\":\"verify-1\""))
    }
}
