/*
 * Drives the Unity-facing ad wrappers for IronSource and Meta Audience Network under Robolectric
 * and checks what they send back to the game through UnityReplies. Each test starts SdkTestHost,
 * makes a wrapper call, then calls startedActivity() so the screen that call launches can run, and
 * polls SdkTestHost.await until the expected number of replies has arrived. IronSource replies are
 * told apart by the rewardedVideoStatus digit inside their escaped JSON. Meta replies are told
 * apart by the caller's identifier and a status field. The @After hook stops the host, so each
 * test begins from a new start.
 */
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
import vng.com.sdk.core.interfaces.VGSDKMetaAdsInterstitialListener
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsJobsTest {
    /**
     * Runs after every test, whether it passes or fails, so a started host is never carried into
     * the next test's start.
     */
    @After
    fun stop() = SdkTestHost.stop()

    /** IronSource set up through the wrapper, its first status (the init's) replied. */
    private fun initIronSource(): UnityReplies {
        SdkTestHost.start()
        val replies = UnityReplies()
        PassSDKEngageWrapper().initIronSource("iron")
        startedActivity()
        // The init's status reaches the game through the main looper, so each poll advances that
        // looper by 100 ms before checking; without the idle the reply could stay queued until the
        // wait gives up.
        SdkTestHost.await { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); replies.all.isNotEmpty() }
        return replies
    }

    /** The wrapper's rewarded video at placement "p", on the screen it opens. */
    private fun showVideoAd() {
        // The JSON has two keys whose names come from rhla.htr. The first gets placement "p",
        // which matches the Placement filled in the second test, and the second gets the string
        // "false".
        PassSDKEngageWrapper().ironSourceShowVideoAd("{\"${rhla.htr(12704)}\":\"p\",\"${rhla.htr(12705)}\":\"false\"}")
        startedActivity()
    }

    @Test
    fun `IronSource init reports its completion, and a video with no fill its show failure, to the caller`() {
        val replies = initIronSource()
        showVideoAd()
        // Waits for a second reply: the first one is the init's status, the second one is the
        // show's outcome.
        SdkTestHost.await { replies.all.size > 1 }
        // Both replies must begin with OnSuccess and an identifier made of a decoded prefix plus
        // the "iron" passed to initIronSource. A show with no fill therefore still arrives as
        // OnSuccess, carrying a status.
        val caller = "OnSuccess {\"identifier\":\"${rhla.htr(12692)}iron\""
        // The backslash before the quote matches a status field inside JSON that is itself escaped
        // within the reply; the first reply carries 7, the second 3.
        assertTrue(replies.all[0].startsWith(caller) && replies.all[0].contains("rewardedVideoStatus\\\":7"))
        assertTrue(replies.all[1].startsWith(caller) && replies.all[1].contains("rewardedVideoStatus\\\":3"))
    }

    @Test
    fun `a played ad reports opened, rewarded and closed on the IronSource stream`() {
        val replies = initIronSource()
        // Fills IronSource with an ad for placement "p" with a reward of 5 "coins", so the show at
        // that placement plays instead of failing.
        IronSource.fill(AdInfo("network"), Placement("p", "coins", 5))
        showVideoAd()
        // Waits for four replies: the init status plus the three events of the played ad.
        SdkTestHost.await { replies.all.size > 3 }
        // Takes the one digit after each status key. A reply without that key makes find return
        // null, and the !! then fails the test.
        val statuses = replies.all.map { Regex("""rewardedVideoStatus\\":(\d)""").find(it)!!.groupValues[1].toInt() }
        // 7 is the init status also seen in the first test; 2, 5 and 6 follow in the order the
        // test name gives: opened, rewarded, closed.
        assertEquals(listOf(7, 2, 5, 6), statuses)
    }

    @Test
    fun `a dynamic user id reaches IronSource`() {
        SdkTestHost.start()
        PassSDKEngageWrapper().ironSourceSetDynamicUserId("player-7")
        startedActivity()
        // No reply is involved here: the test polls IronSource itself until it holds any id, then
        // checks that it is exactly the id passed in.
        SdkTestHost.await { IronSource.getDynamicUserId() != null }
        assertEquals("player-7", IronSource.getDynamicUserId())
    }

    @Test
    fun `a Meta interstitial with no ad service reports its load error to the caller`() {
        SdkTestHost.start()
        val replies = UnityReplies()
        VGSDKMetaAdsWrapper().showInterstitial("placement", "meta")
        startedActivity()
        // The library answers a load it cannot serve after half a second.
        SdkTestHost.await { ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); replies.all.isNotEmpty() }
        // single() also checks that the failed load produces exactly one reply, an OnError under
        // the decoded prefix plus "meta".
        assertTrue(replies.all.single().startsWith("OnError {\"identifier\":\"${NativeCrypto.decode(12572)}meta\""))
    }

    @Test
    fun `a Meta interstitial's displayed and dismissed events reach the caller in that order`() {
        SdkTestHost.start()
        val replies = UnityReplies()
        // Audience Network loads no ad here: the test plays its part on the listener the SDK gave it.
        val given = Class.forName("com.facebook.ads.internal.dynamicloading.DynamicLoaderFallback")
            .getDeclaredField("sApiProxyToAdListenersMap").apply { isAccessible = true }.get(null) as MutableMap<*, *>
        // The map is a static field read by reflection. It is cleared before the call so that
        // afterwards its one entry is the listener this show registered; a leftover entry would
        // make single() throw.
        given.clear()
        VGSDKMetaAdsWrapper().showInterstitial("placement", "meta")
        startedActivity()
        SdkTestHost.await { given.isNotEmpty() }
        // The entry is cast to the SDK's own listener interface, so the two callbacks below run
        // the SDK's code directly.
        val listener = given.values.single() as VGSDKMetaAdsInterstitialListener
        // Displayed is sent before dismissed, each with a null ad, so the check below can confirm
        // the replies keep this order.
        listener.onInterstitialDisplayed(null)
        listener.onInterstitialDismissed(null)
        SdkTestHost.await { replies.all.size > 1 }
        val caller = "OnSuccess {\"identifier\":\"${NativeCrypto.decode(12572)}meta\""
        assertEquals(listOf(true, true), replies.all.take(2).map { it.startsWith(caller) })
        // Status 0 belongs to the displayed event and 1 to the dismissed event, read from the
        // first two replies in arrival order.
        assertEquals(listOf(0, 1), replies.all.take(2).map { Regex("""status\\":(\d)""").find(it)!!.groupValues[1].toInt() })
    }

    @Test
    fun `a Meta rewarded video and a rewarded interstitial with no ad service each report their load error`() {
        SdkTestHost.start()
        val replies = UnityReplies()
        VGSDKMetaAdsWrapper().showRewardedVideo("video", "player-7", "coins", "rv")
        startedActivity()
        // Waits for the rewarded video's error before starting the interstitial, so the replies
        // arrive in a fixed order for the index checks below.
        SdkTestHost.await { ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); replies.all.isNotEmpty() }
        VGSDKMetaAdsWrapper().showRewardedInterstitial("interstitial", "player-7", "coins", "ri")
        startedActivity()
        SdkTestHost.await { ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); replies.all.size > 1 }
        // Each through its own ad class (RewardedVideoAd; InterstitialAd with reward data) and listener.
        assertTrue(replies.all[0].startsWith("OnError {\"identifier\":\"${NativeCrypto.decode(12582)}rv\""))
        // Each kind of ad has its own decoded prefix (12582 for the video, 12577 for the
        // interstitial), so a reply sent through the wrong listener fails the prefix check.
        assertTrue(replies.all[1].startsWith("OnError {\"identifier\":\"${NativeCrypto.decode(12577)}ri\""))
    }
}
