package vng.com.sdk

import android.os.Parcel
import app.guard.NativeCrypto
import com.quadeno.passsdk_unity_wrapper.PassSDKUtilsWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vng.com.sdk.internal.core.data.models.IPInfo
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DeviceInfoJobsTest {
    @After
    fun stop() = SdkTestHost.stop()

    @Test
    fun `the device getters give the device language, the installation id and the SDK version`() {
        val core = SdkTestHost.start()
        // After the start, which may set the SDK's language from the IP country.
        SdkTestHost.await { core.isRemoteConfigReady() }
        val app = RuntimeEnvironment.getApplication()
        // the installation id: the package's first install time, kept in the app's files
        assertEquals(app.packageManager.getPackageInfo(app.packageName, 0).firstInstallTime.toString(), PASS.getDeviceID())
        assertEquals(Locale.getDefault().language, PassSDKUtilsWrapper().getCurrentLanguage())
        assertEquals(Locale.getDefault().language, PASS.getLanguage())
        assertEquals(NativeCrypto.htr(6929), PASS.getSDKVersion())
        // The IP info that the country comes from keeps its fields through a parcel, with no flag.
        val parcel = Parcel.obtain()
        IPInfo(country = "Viet Nam", countryCode = "VN").writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals("VN", IPInfo.CREATOR.createFromParcel(parcel).countryCode)
    }
}
