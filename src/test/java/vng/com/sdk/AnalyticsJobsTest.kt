package vng.com.sdk

import app.guard.NativeCrypto
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import vng.com.sdk.core.data.models.TrackingType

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
    fun `stopping the socket closes the data platform's socket the analytics opened at the start`() {
        SdkTestHost.withIdentity { socket ->
            SdkTestHost.start()
            SdkTestHost.await { socket.openSockets() == 1 }

            PASS.stopSocket()
            SdkTestHost.await { socket.openSockets() == 0 }
        }
    }
}
