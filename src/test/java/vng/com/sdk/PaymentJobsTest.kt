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
import org.robolectric.RobolectricTestRunner
import vng.com.sdk.internal.ErrorCode

@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {
    @After
    fun stop() = SdkTestHost.stop()

    private fun buttons(view: View): List<Button> =
        if (view is Button) listOf(view) else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { buttons(g.getChildAt(it)) } } ?: emptyList()

    /** Confirms the notice the started screen shows. */
    private fun confirmNotice() {
        val activity = startedActivity()
        var dialog: DialogFragment? = null
        SdkTestHost.await {
            dialog = dialog ?: activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()
            dialog != null
        }
        buttons(dialog!!.requireView()).first().performClick()
    }

    @Test
    fun `a purchase Play cannot serve ends unpaid with the SDK's error under the caller's id`() {
        SdkTestHost.start()
        val replies = UnityReplies()
        val info = (8226..8231).associate { rhla.htr(it) to "p$it" }
        PassSDKPaymentWrapper().purchase(Gson().toJson(info), "buy-1")
        confirmNotice()
        SdkTestHost.await { replies.all.isNotEmpty() }
        val reply = replies.all.single()
        assertEquals("OnError", reply.substringBefore(' '))
        assertTrue(reply.contains("\"identifier\":\"buy-1\""))
        assertTrue(reply.contains(ErrorCode.BILLING_SETUP_FAILED.message()))
    }

    @Test
    fun `the product list Play cannot serve replies with no products`() {
        SdkTestHost.start()
        val replies = UnityReplies()
        PassSDKPaymentWrapper().getProducts("[\"gem\"]", "list-1")
        confirmNotice()
        SdkTestHost.await { replies.all.isNotEmpty() }
        val reply = replies.all.single()
        assertEquals("OnSuccess", reply.substringBefore(' '))
        assertTrue(reply.contains("\"identifier\":\"list-1\""))
        assertTrue(reply.contains("[]"))
    }

    @Test
    fun `checking for a reward replies to the caller`() {
        SdkTestHost.start()
        val replies = UnityReplies()
        PassSDKPaymentWrapper().checkReward("check-1")
        startedActivity()
        SdkTestHost.await { replies.all.isNotEmpty() }
        assertTrue(replies.all.single().contains("\"identifier\":\"check-1\""))
    }

    @Test
    fun `verifying a reward replies to the caller`() {
        SdkTestHost.start()
        val replies = UnityReplies()
        val info = (8237..8241).associate { rhla.htr(it) to "v$it" }
        PassSDKPaymentWrapper().verifyReward(Gson().toJson(info), "verify-1")
        startedActivity()
        SdkTestHost.await { replies.all.isNotEmpty() }
        assertTrue(replies.all.single().contains("\"identifier\":\"verify-1\""))
    }
}
