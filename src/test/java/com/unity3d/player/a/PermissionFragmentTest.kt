/*
 * Checks the fragment class d under Robolectric. The request helper attaches a new d to a plain
 * activity, with the permissions in its arguments and the recording callbacks. Each test then
 * calls onRequestPermissionsResult by hand and idles the main looper before asserting. Answers are
 * stored as strings in one list, so the order of the callbacks is checked as well as their kind.
 */
package com.unity3d.player.a

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import app.guard.NativeCrypto
import com.unity3d.player.IPermissionRequestCallbacks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionFragmentTest {
    /**
     * JUnit makes a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private val answers = mutableListOf<String>()
    private val callbacks = object : IPermissionRequestCallbacks {
        override fun onPermissionGranted(permission: String) { answers += "granted $permission" }
        override fun onPermissionDenied(permission: String) { answers += "denied $permission" }
        override fun onPermissionDeniedAndDontAskAgain(permission: String) { answers += "never $permission" }
    }

    @Suppress("DEPRECATION")
    private fun request(activity: Activity, vararg permissions: String): d {
        val fragment = d(activity, callbacks)
        fragment.arguments = Bundle().apply {
            // Both keys get the same array, so the test holds whichever of the two keys the
            // fragment reads.
            putStringArray(NativeCrypto.getString(14162), arrayOf(*permissions))
            putStringArray(NativeCrypto.getString(14163), arrayOf(*permissions))
        }
        // commitNow attaches the fragment synchronously, so the permission request it makes is
        // already recorded when request returns.
        activity.fragmentManager.beginTransaction().add(fragment, "permissions").commitNow()
        return fragment
    }

    @Test
    @Suppress("DEPRECATION")
    fun `asks for the permissions, reports each answer on the looper, then removes itself`() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val fragment = request(activity, CAMERA, AUDIO)
        // Robolectric records the permission request as an activity started for result, and its
        // intent carries the asked names.
        val asked = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(listOf(CAMERA, AUDIO), asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!.toList())

        // Camera is granted and audio denied; the expected list below reports the denial through
        // onPermissionDeniedAndDontAskAgain, not onPermissionDenied.
        fragment.onRequestPermissionsResult(96489, arrayOf(CAMERA, AUDIO),
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        // The callbacks are expected only once the main looper runs its queued tasks, so the
        // asserts must follow this idle.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("granted $CAMERA", "never $AUDIO"), answers)
        // Once it has answered, the fragment is expected to have removed itself from the fragment
        // manager.
        assertFalse(fragment.isAdded)
    }

    @Test
    @Suppress("DEPRECATION")
    fun `an empty answer denies every asked permission and another request code is ignored`() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val fragment = request(activity, CAMERA)

        // Request code 1 is not the code the fragment answers to, so no callback may be recorded.
        fragment.onRequestPermissionsResult(1, arrayOf(CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), answers)

        // An empty result is expected to count as a denial of every permission the fragment asked
        // for.
        fragment.onRequestPermissionsResult(96489, emptyArray(), IntArray(0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("denied $CAMERA"), answers)
    }

    private companion object {
        const val CAMERA = "android.permission.CAMERA"
        const val AUDIO = "android.permission.RECORD_AUDIO"
    }
}
