package vng.com.sdk

import app.guard.NativeCrypto
import app.guard.rhla
import cn.thinkingdata.analytics.TDAnalytics
import org.junit.After
import com.quadeno.passsdk_unity_wrapper.PassSDKAnalyticsWrapper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.ReflectionUtils
import vng.com.sdk.internal.SocketMode
import vng.com.sdk.internal.core.socket.GameSocketClient

@RunWith(RobolectricTestRunner::class)
class AnalyticsJobsTest {
    @After
    fun stop() = SdkTestHost.stop()

    /** The names of the events in the log batches the server received. */
    @Suppress("UNCHECKED_CAST")
    private fun loggedEvents() = SdkTestHost.server.received()
        .flatMap { (it["entries"] as? List<Map<String, Any>>).orEmpty() }
        .map { it["eventName"] }

    @Test
    fun `an event routed to the SDK's own log reaches the server in a batch, a funnel event routed elsewhere does not`() {
        val core = SdkTestHost.start()
        VGSDKAnalytics.nruCreateRoleSuccess("role-1", "server-1", hashMapOf())
        // The start's migration writes the log store whole, and the log tracker first takes over
        // the queues an earlier run left (clearing the store): an event before either ends would be
        // lost, so the next one waits for the start's boot configuration (after the migration) and
        // the tracker's log that the store is cleared.
        SdkTestHost.await { core.isRemoteConfigReady() && ShadowLog.getLogs().any { it.msg.startsWith(NativeCrypto.decrypt(17242)) } }
        PASS.customEvent("level_up", hashMapOf("level" to 3), TrackingType.PASS())

        SdkTestHost.await { loggedEvents().isNotEmpty() }
        assertEquals(listOf("level_up"), loggedEvents())
    }

    @Test
    fun `setting the role returns from either entry, and logs the role in to ThinkingData where its tracker is in use`() {
        SdkTestHost.start()
        PASS.setRole("role-1", "Hero")
        VGSDKAnalytics.miscConfigAnalytics("role-2", "Mage")
        // the tracker's class check reads a hidden class name: not in use under the stand-in
        val inUse = ReflectionUtils.isClassPresent(NativeCrypto.htr(15107))
        assertEquals(if (inUse) listOf("role-2", "Mage") else listOf(null, null), listOf(TDAnalytics.getLoginId(), TDAnalytics.getDistinctId()))
    }

    /** A field of the device's that GameSocketClient adds to every message, under its own key. */
    private fun deviceField(name: String) = Class.forName(GameSocketClient::class.java.name + "\$SendDeviceInfoTask")
        .getDeclaredField(name).apply { isAccessible = true }.get(null) as String

    @Test
    fun `a wrapper's analytics event and a data-platform log reach the socket with the device's fields`() {
        SdkTestHost.withIdentity { socket ->
            val core = SdkTestHost.start()
            PassSDKAnalyticsWrapper().miscCustomEvent("level_up", """{"level": "3"}""")
            SdkTestHost.await { socket.received().any { it[NativeCrypto.htr(14889)] == NativeCrypto.htr(14888) + "level_up" } }
            val event = socket.received().single { it[NativeCrypto.htr(14889)] == NativeCrypto.htr(14888) + "level_up" }
            assertEquals("3", event["level"])
            assertEquals(core.getGameInfo().gameId, event[deviceField("gameIdKey")])
            assertEquals("127.0.0.1", event[deviceField("connectionTypeKey")])

            PASS.sendLogDPSDK(SocketMode.DEFAULT, JSONObject().put("stage", "boss"))
            SdkTestHost.await { socket.received().any { it["stage"] == "boss" } }
            assertEquals(core.getGameInfo().gameId, socket.received().single { it["stage"] == "boss" }[deviceField("gameIdKey")])
        }
    }

    @Test
    fun `stopping the socket closes the data platform's socket, and a send after it opens the socket again and delivers`() {
        SdkTestHost.withIdentity { socket ->
            SdkTestHost.start()
            // The start's events (install, both forms, and the IP info) go out on the one socket
            // the start opens, also those sent while it is still opening.
            val actions = listOf(rhla.htr(2149), "install", "n").map { NativeCrypto.htr(14888) + it }
            SdkTestHost.await { socket.received().map { it[NativeCrypto.htr(14889)] }.containsAll(actions) }
            val open = socket.openSockets()
            assertEquals(1, open)

            PASS.stopSocket()
            SdkTestHost.await { socket.openSockets() == open - 1 && ShadowLog.getLogs().any { NativeCrypto.decode(11198) in it.msg } }

            PASS.sendLogDPSDK(SocketMode.DEFAULT, JSONObject().put("stage", "after"))
            SdkTestHost.await { socket.received().any { it["stage"] == "after" } }
            assertEquals(open, socket.openSockets())
        }
    }
}
