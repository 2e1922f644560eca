package vng.com.sdk

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vng.com.sdk.internal.core.ui.activities.main.MainActivity

/** Starts the permission screen the SDK asked for and answers its system request with [grantResult]. */
@Suppress("DEPRECATION")
fun answerPermissionScreen(grantResult: Int) {
    val screen = Robolectric.buildActivity(MainActivity::class.java, startedIntent()).setup().get()
    SdkTestHost.await { shadowOf(screen).lastRequestedPermission != null }
    val asked = shadowOf(screen).lastRequestedPermission
    // the system's permission screen the request started, answered here
    shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { grantResult })
}
