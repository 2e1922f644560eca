package vng.com.sdk

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import android.webkit.WebView
import androidx.core.content.FileProvider
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.facebook.FacebookSdk
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.facebook.internal.FacebookInitProvider
import app.guard.NativeCrypto
import com.android.vending.billing.InAppBillingService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import kotlinx.coroutines.Job
import standin.server.SdkServer
import vn.com.quadeno.gg.ggsigninsdk.R as GgR
import vn.com.quadeno.gg.ggsigninsdk.login.GgLoginAdapterActivity
import java.net.HttpURLConnection
import java.net.URL
import vng.com.sdk.internal.BaseRequestWithHeaders
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.withDataStore

/**
 * The host app of the job tests: the game's manifest values (its GG sign-in app id and client
 * token), the SDK's servers on this machine, the Play Store's billing service, then the process
 * start (the startup provider).
 * [await] runs the main looper, where the SDK's coroutines resume, until a result is in.
 */
object SdkTestHost {
    lateinit var server: SdkServer
    /** The Play Store's billing service on the device (the stand-in). */
    lateinit var playStore: InAppBillingService
    const val AD_ID = "device-ad-id"

    /**
     * [serverPath] is put after the server's address (a path it does not have makes every call
     * fail); [adIdService]: the device has Google Play services' advertising id service (else it
     * has none, as this machine, and the id is not read); [facebookApp]: the game has a Facebook app
     * (its id and client token in the manifest), so Facebook's library starts with the process.
     */
    fun start(serverPath: String = "", adIdService: Boolean = false, facebookApp: Boolean = false): SdkCore {
        // Each test is a new process to the SDK: the statics of an earlier test's start go (the
        // core, androidx.startup's record of the initializers it ran, and FileProvider's roots,
        // which name the earlier test's folders).
        SdkCore.SdkHolder::class.java.getDeclaredField("current").apply { isAccessible = true }.set(SdkCore.SdkHolder, null)
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        server = SdkServer(0)
        System.setProperty(BaseRequestWithHeaders.SERVER_URL_SETTING, server.url() + serverPath)
        val app = RuntimeEnvironment.getApplication()
        val appInfo = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        appInfo.metaData = (appInfo.metaData ?: Bundle()).apply {
            putString(NativeCrypto.htr(16843), "gg-app")
            putString(NativeCrypto.htr(16844), "gg-token")
            // Play services' version, which the game's manifest takes from play-services-basement
            // (the manifest merger adds it; meta-data in the test manifest would cost the
            // application its process name under Robolectric, and WorkManager its default process).
            putInt("com.google.android.gms.version", GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
            if (facebookApp) {
                putString(FacebookSdk.APPLICATION_ID_PROPERTY, "fb-app")
                putString(FacebookSdk.CLIENT_TOKEN_PROPERTY, "fb-token")
            }
        }
        // The device is on a Wi-Fi network (Robolectric's has no DHCP answer until one is given).
        shadowOf(app.getSystemService(WifiManager::class.java)).setDhcpInfo(DhcpInfo().apply { ipAddress = 0x0100007f })
        // The manifest's internet permission, which the system grants at install.
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET)
        // The advertising id service: the id, tracking not limited.
        if (!adIdService) shadowOf(app).declareActionUnbindable(NativeCrypto.htr(6031))
        else shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(NativeCrypto.htr(6031)).setPackage(NativeCrypto.htr(6032)),
            ComponentName(NativeCrypto.htr(6032), "AdIdService"),
            object : Binder() {
                override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                    reply!!.writeNoException()
                    if (code == 1) reply.writeString(AD_ID) else reply.writeInt(0)
                    return true
                }
            },
        )
        // The Play Store's billing service, found and bound as the billing library looks for it.
        playStore = InAppBillingService(app)
        val billing = Intent(InAppBillingService.ACTION).setPackage(InAppBillingService.PACKAGE)
        val play = ComponentName(InAppBillingService.PACKAGE, InAppBillingService::class.java.name)
        shadowOf(app.packageManager).addResolveInfoForIntent(billing, ResolveInfo().apply {
            serviceInfo = ServiceInfo().apply { packageName = play.packageName; name = play.className }
        })
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(billing).setComponent(play), play, playStore)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "vng.com.sdk.androidx-startup")
        if (facebookApp) Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        ShadowLooper.idleMainLooper()
        return SdkCore.getInstance()
    }

    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
        check(done()) { "timed out" }
    }

    /**
     * Brings up the activity [intent] starts, as Android does; one that starts another for a result
     * through an intent sender (Play Billing's ProxyBillingActivity, the Play Store's purchase
     * screen) gets that one's result when it finishes.
     */
    @Suppress("UNCHECKED_CAST")
    fun bringUp(intent: Intent): Activity {
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        shadowOf(activity).lastIntentSenderRequest?.let { request ->
            val started = bringUp(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
            if (started.isFinishing) shadowOf(activity).callOnActivityResult(request.requestCode, shadowOf(started).resultCode, shadowOf(started).resultIntent)
        }
        return activity
    }

    /** The port the protection stand-in's GG sign-in domains name (8089 unless -Dapp.guard.strings names another file). */
    val identityPort: Int get() = URL(NativeCrypto.htr(17592)).port

    /** [block] with the GG sign-in's identity service: the stand-in on the port its domains name. */
    fun <T> withIdentity(block: (SdkServer) -> T): T {
        val identity = SdkServer(identityPort)
        try {
            return block(identity)
        } finally {
            identity.close()
        }
    }

    /** A guest signed in before, stored as a login stores its user (after the start's migration, which writes the store whole). */
    fun signInGuest(core: SdkCore) {
        await { core.isRemoteConfigReady() }
        val guest = UserInfo().apply { userId = "guest-1"; loginType = LoginType.GUEST }
        core.userRepository.withDataStore { setLoginUserInfo(LoginType.GUEST, guest) }
        await { PASS.getCurrentUserInfo().userId == "guest-1" }
    }

    /** The GG sign-in's login page in its web view: it signs the user in and redirects to the app. */
    fun signInOnLoginPage() {
        var intent: Intent? = null
        await { intent = intent ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        val webView = Robolectric.buildActivity(GgLoginAdapterActivity::class.java, intent).setup().get().findViewById<WebView>(GgR.id.webView)
        val page = URL(shadowOf(webView).lastLoadedUrl).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, page.getHeaderField("Location"))
    }

    fun stop() {
        // The start writes the SDK's stores from background threads, and a preferences write
        // waits for the queued-work thread whose messages Robolectric drops between tests: the
        // start ends and queued writes are done within the test.
        SdkCore.getInstanceOrNull()?.let { core ->
            val start = SdkCore::class.java.getDeclaredField("startJob\$delegate").apply { isAccessible = true }.get(core) as Lazy<*>
            if (start.isInitialized()) await { (start.value as Job).isCompleted }
        }
        ReflectionHelpers.callStaticMethod<Unit>(Class.forName("android.app.QueuedWork"), "waitToFinish")
        server.close()
        System.clearProperty(BaseRequestWithHeaders.SERVER_URL_SETTING)
    }
}
