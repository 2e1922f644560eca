package io.thebackend.unity

import android.app.Activity
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import app.guard.NativeCrypto
import io.thebackend.unity.Utils.OfferDeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** What the game's C# side asks of the io.thebackend.unity glue. */
@RunWith(RobolectricTestRunner::class)
class TheBackendJobsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun `the SDK is one shared instance`() {
        val sdk = SDK.getInstance(activity)
        assertSame(sdk, SDK.getInstance(Robolectric.buildActivity(Activity::class.java).setup().get()))
        assertEquals(2, ShadowLog.getLogsForTag(NativeCrypto.getString(8759)).size)
    }

    @Test
    @Suppress("DEPRECATION")
    fun `device info answers from the device and no push token without a Firebase app`() {
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).signatures =
            arrayOf(Signature("0102"))
        val info = OfferDeviceInfo.getInstance(activity)

        assertEquals(Build.VERSION.RELEASE, info.osVersion)
        assertEquals(Build.MODEL, info.deviceModel)
        assertEquals(activity.packageName, info.returnPackageName())
        // The version is one of the hidden strings the class fills at load.
        assertEquals(NativeCrypto.getString(37357), info.aarVersion)
        // The digest's algorithm is named by a hidden id, which under the stand-in names none.
        assertNull(info.hashString)
        // Neither the instance id nor the messaging token can be had without a Firebase app.
        assertNull(info.ccem())
    }
}
