package vng.com.sdk

import app.guard.NativeCrypto
import app.guard.rhla
import com.quadeno.passsdk_unity_wrapper.PassSDKEngageWrapper
import com.quadeno.passsdk_unity_wrapper.VGSDKMetaAdsWrapper
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.model.Placement
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import vng.com.sdk.internal.core.ui.activities.main.MainActivity

@RunWith(RobolectricTestRunner::class)
class AdsJobsTest {
    @After
    fun stop() = SdkTestHost.stop()

    /** The screen the SDK asked the system to start, started. */
    private fun screen(): MainActivity = Robolectric.buildActivity(MainActivity::class.java, startedIntent()).setup().get()

    @Test
    fun `IronSource init reports its completion, and a video with no fill its show failure, to the caller`() {
        SdkTestHost.start()
        val replies = UnityReplies()
        val engage = PassSDKEngageWrapper()
        engage.initIronSource("iron")
        screen()
        SdkTestHost.await { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); replies.all.isNotEmpty() }
        engage.ironSourceShowVideoAd("{\"${rhla.htr(12704)}\":\"p\",\"${rhla.htr(12705)}\":\"false\"}")
        screen()
        SdkTestHost.await { replies.all.size > 1 }
        val caller = "OnSuccess {\"identifier\":\"${rhla.htr(12692)}iron\""
        assertTrue(replies.all[0].startsWith(caller) && replies.all[0].contains("rewardedVideoStatus\\\":7"))
        assertTrue(replies.all[1].startsWith(caller) && replies.all[1].contains("rewardedVideoStatus\\\":3"))
    }

    @Test
    fun `a played ad reports opened, rewarded and closed on the IronSource stream`() {
        SdkTestHost.start()
        val replies = UnityReplies()
        val engage = PassSDKEngageWrapper()
        engage.initIronSource("iron")
        screen()
        SdkTestHost.await { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); replies.all.isNotEmpty() }
        IronSource.fill(AdInfo("network"), Placement("p", "coins", 5))
        engage.ironSourceShowVideoAd("{\"${rhla.htr(12704)}\":\"p\",\"${rhla.htr(12705)}\":\"false\"}")
        screen()
        SdkTestHost.await { replies.all.size > 3 }
        val statuses = replies.all.map { Regex("""rewardedVideoStatus\\":(\d)""").find(it)!!.groupValues[1].toInt() }
        assertEquals(listOf(7, 2, 5, 6), statuses)
    }

    @Test
    fun `a dynamic user id reaches IronSource`() {
        SdkTestHost.start()
        PassSDKEngageWrapper().ironSourceSetDynamicUserId("player-7")
        screen()
        SdkTestHost.await { IronSource.getDynamicUserId() != null }
        assertEquals("player-7", IronSource.getDynamicUserId())
    }

    @Test
    fun `a Meta interstitial with no ad service reports its load error to the caller`() {
        SdkTestHost.start()
        val replies = UnityReplies()
        VGSDKMetaAdsWrapper().showInterstitial("placement", "meta")
        screen()
        // The library answers a load it cannot serve after half a second.
        SdkTestHost.await { ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); replies.all.isNotEmpty() }
        assertTrue(replies.all.single().startsWith("OnError {\"identifier\":\"${NativeCrypto.decode(12572)}meta\""))
    }
}
