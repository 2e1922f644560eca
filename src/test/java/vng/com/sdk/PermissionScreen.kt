package vng.com.sdk

import android.app.Activity
import android.content.pm.PackageManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the permission screen the SDK asked for and answers its system request with [grantResult]. */
fun answerPermissionScreen(grantResult: Int) {
    val screen = startedActivity()
    SdkTestHost.await { shadowOf(screen).lastRequestedPermission != null }
    // the system's permission screen the request started, answered here
    shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    answerPermissionRequest(screen, grantResult)
}

/** Answers the system permission request of [screen] with [grantResult] for each permission, as the system does (a grant is kept). */
@Suppress("DEPRECATION")
fun answerPermissionRequest(screen: Activity, grantResult: Int) {
    val asked = shadowOf(screen).lastRequestedPermission
    if (grantResult == PackageManager.PERMISSION_GRANTED) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
    }
    screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { grantResult })
}
