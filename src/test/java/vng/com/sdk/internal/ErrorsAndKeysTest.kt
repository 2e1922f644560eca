/*
 * Tests four parts that stand alone: lookups in the ErrorCode table, SdkException's factory,
 * ActionType names that stand for the same constant, and BroadcastReceiverRegistry dispatch by
 * action. None of the tests starts the SDK host; only the Robolectric application is used.
 */
package vng.com.sdk.internal

import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vng.com.sdk.internal.core.broadcastReceiver.BaseBroadcastReceiver

@RunWith(RobolectricTestRunner::class)
class ErrorsAndKeysTest {

    @Test
    fun `the code table finds entries by code and by the sign-in SDK's codes`() {
        assertEquals(ErrorCode.PURCHASE_CANCELED.message(), ErrorCode.fromCode(9009))
        // A code with no entry gives UNKNOWN's message, with the code carried as ExtendInfo.
        assertEquals(ErrorCode.UNKNOWN.message(ExtendInfo(5)), ErrorCode.fromCode(5))
        // parse takes the code as a string: "-1" gives LOCAL and text that is not a number gives
        // UNKNOWN.
        assertEquals(ErrorCode.LOCAL, ErrorCode.parse("-1", RequestType.PLAIN))
        assertEquals(ErrorCode.UNKNOWN, ErrorCode.parse("nope", RequestType.PLAIN))
        val gg = vn.com.quadeno.gg.ggsigninsdk.ErrorCode
        // The sign-in SDK's constant may be null, so the check runs only when it has a value.
        // Under RequestType.AUTH it maps to TOKEN_EXPIRED.
        gg.ACCESS_TOKEN_EXPIRED?.let { assertEquals(ErrorCode.TOKEN_EXPIRED, ErrorCode.parse(it, RequestType.AUTH)) }
        assertEquals(ErrorCode.UNKNOWN, ErrorCode.parse(null, RequestType.AUTH))
        // describe puts the given name at the end, after a space.
        assertTrue(ErrorCode.CANCELLED.describe("GOOGLE").endsWith(" GOOGLE"))
        assertEquals(ErrorCode.UNKNOWN.message(), ErrorCode.DEFAULT.message())
        // Without an extra, DEFAULT's message equals UNKNOWN's; with SdkError.RemoteFailure it
        // must equal exactly this string.
        assertEquals("9000-35", ErrorCode.DEFAULT.message(ExtendInfo(SdkError.RemoteFailure)))
        assertEquals(ErrorCode.UNKNOWN.code(), SdkError.UNEXPECTED.code)
    }

    @Test
    fun `exceptions are made through one factory and carry their category`() {
        val viaFactory = SdkException.factory.create(ErrorCategory.AUTH, "m")
        // The alias is called directly, with only a cause and no message, and the category must
        // still appear in the message.
        val viaAlias = ExceptionFactory.create(ErrorCategory.AUTH, cause = IllegalStateException("c"))
        assertTrue(viaFactory.message!!.contains(ErrorCategory.AUTH.name))
        assertTrue(viaAlias.message!!.contains(ErrorCategory.AUTH.name))
        assertTrue(viaAlias.cause is IllegalStateException)
    }

    @Test
    fun `a payment action written under the writer's name is read back under the screen's`() {
        val pairs = mapOf(
            ActionType.PAYMENT to ActionType.PAY,
            ActionType.SHOP to ActionType.CHECK,
            ActionType.REWARD to ActionType.CLAIM,
            ActionType.STRING_LIST to ActionType.LOAD_SKUS,
        )
        // The Bundle is never parceled, so getSerializable returns the object that was put in.
        // assertSame therefore passes only if each writer's name and the screen's name are the
        // same ActionType object.
        pairs.forEach { (written, read) ->
            val bundle = Bundle().apply { putSerializable("action", written) }
            @Suppress("DEPRECATION")
            assertSame(read, bundle.getSerializable("action"))
        }
    }

    @Test
    fun `a dispatched result reaches the receiver registered for its action`() {
        val received = mutableListOf<Any?>()
        val receiver = object : BaseBroadcastReceiver<BroadcastResult<*>>("action.test") {
            override fun onData(data: BroadcastResult<*>) {
                received += data.data
            }
        }
        // The receiver is registered through getInstance but the first dispatch goes through from,
        // so both must reach the same registry for the application.
        val registry = BroadcastReceiverRegistry.getInstance(RuntimeEnvironment.getApplication())
        registry.registerReceiver(receiver)
        BroadcastReceiverRegistry.from(RuntimeEnvironment.getApplication()).dispatch(BroadcastResult("one"), "action.test")
        // The action does not match, so nothing is delivered. After the unregister, "late" is not
        // delivered either, which leaves "one" as the only entry.
        registry.dispatch(BroadcastResult("other"), "action.elsewhere")
        registry.unregisterReceiver(receiver)
        registry.dispatch(BroadcastResult("late"), "action.test")
        assertEquals(listOf<Any?>("one"), received)
    }
}
