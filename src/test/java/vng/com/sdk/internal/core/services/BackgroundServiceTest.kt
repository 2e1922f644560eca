/*
 * Checks that pausing and stopping an activity with SdkTestHost started causes BackgroundService
 * to be started. The test then builds the service from the captured intent and checks it is
 * running in the foreground with notification id 1. Finally it advances the main looper five
 * seconds and checks that the service has stopped itself.
 */
package vng.com.sdk.internal.core.services

import android.app.Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import vng.com.sdk.SdkTestHost

@RunWith(RobolectricTestRunner::class)
class BackgroundServiceTest {
    @After
    fun stop() = SdkTestHost.stop()

    @Test
    fun `the game going to the background runs the service in the foreground for five seconds`() {
        SdkTestHost.start()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop()
        // The start can arrive after the activity stops, so the test peeks until one appears.
        // nextStartedService then consumes it.
        SdkTestHost.await { app.peekNextStartedService() != null }
        val started = app.nextStartedService
        assertEquals(BackgroundService::class.java.name, started.component!!.className)

        // startCommand passes flags 0 and start id 1.
        val service = Robolectric.buildService(BackgroundService::class.java, started).create().startCommand(0, 1).get()
        assertTrue(BackgroundService.isRunning())
        assertEquals(1, shadowOf(service).lastForegroundNotificationId)
        // Idling advances the main looper five seconds and runs every task due by then, including
        // the service's delayed stop.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
