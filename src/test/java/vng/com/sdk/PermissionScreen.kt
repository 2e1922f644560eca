package vng.com.sdk

import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the permission screen the SDK asked for and answers its system request with [grantResult]. */
@Suppress("DEPRECATION")
fun answerPermissionScreen(grantResult: Int) {
    val screen = startedActivity()
    SdkTestHost.await { shadowOf(screen).lastRequestedPermission != null }
    val asked = shadowOf(screen).lastRequestedPermission
    // the system's permission screen the request started, answered here
    shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { grantResult })
}
