/*
 * Holds app and device details for analytics. init stores the context and raises the flag that
 * GgAnalytics waits for. Each lazy value is computed on its first read and then kept for the life
 * of the process.
 */
package vn.com.quadeno.gg.ggsigninsdk.analytics

import android.content.Context
import android.os.Build

import java.util.Locale

import app.guard.NativeCrypto

object GgAnalyticsInfoManager {

    init {
        app.guard.NativeCrypto.prepare(GgAnalyticsInfoManager::class.java, 21177, 21177)
    }

    @JvmField
    val PLATFORM: String? = null

    var initialized = false
        private set
    var applicationContext: Context? = null
        private set

    var clientInfo = AnalyticClientInfo("", "")

    /**
     * Because this is lazy, a read before init caches an empty string permanently, even after a
     * context arrives.
     */
    val appId: String by lazy {
        applicationContext?.packageName ?: ""
    }

    val authorizationTokenHeader: String by lazy { NativeCrypto.decode(6392) }

    val deviceModel: String by lazy {
        // Manufacturer and model are formatted with a pattern taken from NativeCrypto.decode.
        String.format(NativeCrypto.decode(6401), Build.MANUFACTURER, Build.MODEL)
    }

    val languageCode: String by lazy {
        Locale.getDefault().language
    }

    val countryCode: String by lazy {
        Locale.getDefault().country
    }

    val deviceOsVersion: String by lazy {
        Build.VERSION.RELEASE
    }

    fun init(context: Context) {
        initialized = true
        applicationContext = context
    }
}
