/*
 * Checks the Unity payment wrapper's purchase, product list and reward calls under Robolectric,
 * against SdkTestHost's server and SdkTestHost.playStore. A purchase is driven in a fixed order.
 * First purchase() hands the wrapper its JSON and startedActivity() runs the SDK screen. Then
 * SdkTestHost.bringUp runs the activity that screen started, and confirmNotice taps the first
 * button of the notice dialog. The caller's outcome is the single reply collected in UnityReplies,
 * while ordered() searches the server's received requests to tell whether an order was placed.
 */
package vng.com.sdk

import android.content.ComponentName
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import app.guard.rhla
import com.android.vending.billing.InAppBillingService
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.quadeno.passsdk_unity_wrapper.PassSDKPaymentWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vng.com.sdk.internal.ErrorCode
import vng.com.sdk.internal.core.payment.PaymentManager
import vng.com.sdk.internal.core.ui.activities.main.MainActivity

@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {
    @After
    fun stop() = SdkTestHost.stop()

    /**
     * Collects Button views depth-first in child order, so first() in confirmNotice is the first
     * button in layout order; any other kind of non-group view adds nothing.
     */
    private fun buttons(view: View): List<Button> =
        if (view is Button) listOf(view) else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { buttons(g.getChildAt(it)) } } ?: emptyList()

    /** Confirms the notice [screen] shows. */
    private fun confirmNotice(screen: MainActivity = startedActivity()) {
        var dialog: DialogFragment? = null
        SdkTestHost.await {
            // Keeps the first dialog found, so a later poll cannot swap it for another one.
            dialog = dialog ?: screen.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()
            dialog != null
        }
        // requireView throws if the dialog has no view yet.
        buttons(dialog!!.requireView()).first().performClick()
    }

    /** The caller's purchase of [item] for role "p8228" (the wrapper's fields: user, transaction, role, server, item, extra). */
    private fun purchase(item: String, identifier: String) {
        // Maps keys htr(8226) through htr(8231) to "p8226" through "p8231", then replaces the
        // value under htr(8230) with the item. The key htr(8228) keeps "p8228", the role that
        // ordered() looks for.
        val info = (8226..8231).associate { rhla.htr(it) to "p$it" } + (rhla.htr(8230) to item)
        PassSDKPaymentWrapper().purchase(Gson().toJson(info), identifier)
    }

    /** Whether the SDK server was asked for an order of [item] for role "p8228" (the order's fields). */
    private fun ordered(item: String) = SdkTestHost.server.received().any { it[rhla.htr(5161)] == item && it[rhla.htr(5160)] == "p8228" }

    /** The one reply, checked to be an error under [identifier] that carries [error]'s message. */
    private fun assertError(replies: UnityReplies, identifier: String, error: ErrorCode) {
        SdkTestHost.await { replies.all.isNotEmpty() }
        val reply = replies.all.single()
        // The status word is the text before the first space.
        assertEquals("OnError", reply.substringBefore(' '))
        assertTrue(reply.contains("\"identifier\":\"$identifier\""))
        // Passing the reply as the message makes a failed check print the whole reply.
        assertTrue(reply, reply.contains(error.message()))
    }

    @Test
    fun `a purchase orders the item at the server, then ends unpaid when the player cancels at Play`() {
        SdkTestHost.start()
        val replies = UnityReplies()
        purchase("gem.pack.10", "buy-1")
        val screen = startedActivity()
        // Runs the activity that the SDK screen started after the purchase call.
        SdkTestHost.bringUp(startedIntent())
        confirmNotice(screen)
        assertError(replies, "buy-1", ErrorCode.PURCHASE_CANCELED)
        // The server order is still recorded even though the purchase ended unpaid.
        assertTrue(ordered("gem.pack.10"))
    }

    @Test
    fun `a purchase Play cannot make ends in the SDK's error before any order`() {
        SdkTestHost.start()
        val replies = UnityReplies()
        // An item Play does not sell.
        purchase("gem.unknown", "buy-2")
        // No bringUp here: the notice and the error come without Play's purchase screen being run.
        confirmNotice()
        assertError(replies, "buy-2", ErrorCode.PRODUCT_NOT_FOUND)
        // An item Play holds a purchase of, not yet consumed (GooglePlayBilling.fetchProductDetails).
        replies.all.clear()
        SdkTestHost.playStore.hold("gem.pack.50")
        purchase("gem.pack.50", "buy-3")
        confirmNotice()
        assertError(replies, "buy-3", ErrorCode.UNCONSUMED_PURCHASE)
        // Neither refused item reached the server as an order for role p8228.
        assertFalse(ordered("gem.unknown") || ordered("gem.pack.50"))
    }

    @Test
    fun `the product list replies the products asked for that Play sells, with their prices`() {
        SdkTestHost.start()
        val replies = UnityReplies()
        // Asks for two items, of which Play sells only gem.pack.10.
        PassSDKPaymentWrapper().getProducts("[\"gem.pack.10\",\"gem.unknown\"]", "list-1")
        startedActivity()
        SdkTestHost.await { replies.all.isNotEmpty() }
        val reply = replies.all.single()
        assertEquals("OnSuccess", reply.substringBefore(' '))
        assertTrue(reply.contains("\"identifier\":\"list-1\""))
        // data is a JSON string nested inside the reply's JSON, so it is parsed twice.
        val data = JsonParser.parseString(JsonParser.parseString(reply.substringAfter(' ')).asJsonObject["data"].asString)
        // Exactly one entry holding one product: the unsold item contributes nothing.
        val product = data.asJsonObject.entrySet().single().value.asJsonArray.single().asJsonObject
        assertEquals("gem.pack.10", product["itemId"].asString)
        // The price is read as a whole number, 22000 in VND.
        assertEquals(22000, product["price"].asInt)
        assertEquals("VND", product["currency"].asString)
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
    fun `a purchase Play completes goes to the receipt check, and the server's refusal ends it in an error`() {
        SdkTestHost.start()
        val replies = UnityReplies()
        // payNext makes the next Play purchase complete, so the flow goes on to the receipt check.
        SdkTestHost.playStore.payNext()
        purchase("gem.pack.10", "buy-4")
        val screen = startedActivity()
        SdkTestHost.bringUp(startedIntent())
        confirmNotice(screen)
        SdkTestHost.await { replies.all.isNotEmpty() }
        assertEquals("OnError", replies.all.single().substringBefore(' '))
        assertTrue(replies.all.single().contains("\"identifier\":\"buy-4\""))
        // The receipt request is recognised by any received request carrying a PURCHASE_TOKEN
        // field.
        assertTrue(SdkTestHost.server.received().any { it[PaymentManager.PURCHASE_TOKEN] != null })
    }

    @Test
    fun `a reward check whose purchase query fails replies the wrapper's error`() {
        SdkTestHost.start()
        // The Play Store's billing service cannot be bound, so billing is not set up.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(ComponentName(InAppBillingService.PACKAGE, InAppBillingService::class.java.name))
        val replies = UnityReplies()
        PassSDKPaymentWrapper().checkReward("check-2")
        startedActivity()
        SdkTestHost.await { replies.all.isNotEmpty() }
        val reply = replies.all.single()
        assertEquals("OnError", reply.substringBefore(' '))
        // The reply must carry the caller's id and the code 9007; the reply is passed as the
        // failure message.
        assertTrue(reply, reply.contains("\"identifier\":\"check-2\"") && reply.contains("9007"))
    }

    @Test
    fun `verifying a reward replies to the caller`() {
        SdkTestHost.start()
        val replies = UnityReplies()
        // Keys htr(8237) through htr(8241) map to "v8237" through "v8241". Only the arrival of a
        // reply under "verify-1" is checked.
        val info = (8237..8241).associate { rhla.htr(it) to "v$it" }
        PassSDKPaymentWrapper().verifyReward(Gson().toJson(info), "verify-1")
        startedActivity()
        SdkTestHost.await { replies.all.isNotEmpty() }
        assertTrue(replies.all.single().contains("\"identifier\":\"verify-1\""))
    }
}
