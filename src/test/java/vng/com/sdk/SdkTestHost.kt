package vng.com.sdk

import android.os.Bundle
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import app.guard.NativeCrypto
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.server.SdkServer
import vng.com.sdk.internal.BaseRequestWithHeaders
import vng.com.sdk.internal.core.SdkCore

/**
 * The host app of the job tests: the game's manifest values (its GG sign-in app id and client
 * token), the SDK's servers on this machine, then the process start (the startup provider).
 * [await] runs the main looper, where the SDK's coroutines resume, until a result is in.
 */
object SdkTestHost {
    lateinit var server: SdkServer

    /** [serverPath] is put after the server's address (a path it does not have makes every call fail). */
    fun start(serverPath: String = ""): SdkCore {
        // Each test is a new process to the SDK: the statics of an earlier test's start go (the
        // core, and androidx.startup's record of the initializers it ran).
        SdkCore.SdkHolder::class.java.getDeclaredField("current").apply { isAccessible = true }.set(SdkCore.SdkHolder, null)
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        server = SdkServer(0)
        System.setProperty(BaseRequestWithHeaders.SERVER_URL_SETTING, server.url() + serverPath)
        val app = RuntimeEnvironment.getApplication()
        val appInfo = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        appInfo.metaData = (appInfo.metaData ?: Bundle()).apply {
            putString(NativeCrypto.htr(16843), "gg-app")
            putString(NativeCrypto.htr(16844), "gg-token")
        }
        Robolectric.setupContentProvider(InitializationProvider::class.java, "vng.com.sdk.androidx-startup")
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

    fun stop() {
        server.close()
        System.clearProperty(BaseRequestWithHeaders.SERVER_URL_SETTING)
    }
}
