package vng.com.sdk

import app.guard.NativeCrypto
import com.quadeno.passsdk_unity_wrapper.PassSDKUtilsWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DeviceInfoJobsTest {
    @After
    fun stop() = SdkTestHost.stop()

    @Test
    fun `the device getters give the device language and the SDK version`() {
        SdkTestHost.start()
        assertEquals(Locale.getDefault().language, PassSDKUtilsWrapper().getCurrentLanguage())
        assertEquals(Locale.getDefault().language, PASS.getLanguage())
        assertEquals(NativeCrypto.htr(6929), PASS.getSDKVersion())
    }
}
