package vng.com.sdk

import com.quadeno.passsdk_unity_wrapper.PassSDKEngageWrapper
import com.quadeno.passsdk_unity_wrapper.VGSDKMetaAdsWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyFragment

@RunWith(RobolectricTestRunner::class)
class AdsJobsTest {
    @After
    fun stop() = SdkTestHost.stop()

    @Test
    fun `IronSource init opens the ad screen`() {
        SdkTestHost.start()
        PassSDKEngageWrapper().initIronSource("iron")
        assertEquals(EmptyFragment::class.java.name, startedScreen())
    }

    @Test
    fun `a Meta interstitial opens the ad screen`() {
        SdkTestHost.start()
        VGSDKMetaAdsWrapper().showInterstitial("placement", "meta")
        assertEquals(EmptyFragment::class.java.name, startedScreen())
    }
}
