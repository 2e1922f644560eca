/*
 * Keeps the application context and the device, app and auth details that QoS requests need. Most
 * values are lazy: each is computed on first read and cached from then on, so it reflects the
 * state at that moment. appId and the token header come from GgSDKCoreInfoManager, which
 * QosLogger.initialize sets up right after calling init here.
 */
package vn.com.quadeno.gg.ggsigninsdk.qos

import android.content.Context
import android.os.Build
import app.guard.NativeCrypto
import vn.com.quadeno.gg.ggsigninsdk.common.GgSDKCoreInfoManager

internal object QosInfoManager {

    // The values of these fields are filled in by NativeCrypto.loadStrings below.

    @JvmField
    val PLATFORM: String? = null

    @JvmField
    val SOURCE: String? = null

    var applicationContext: Context? = null
        private set

    /**
     * Holds an empty version name until QosLogger.setClientInfo replaces it.
     */
    var clientInfo: QosClientInfo = QosClientInfo("")

    val appId: String by lazy { computeAppId() }

    val deviceModel: String by lazy {

        String.format(NativeCrypto.decrypt(5890), Build.MANUFACTURER, Build.MODEL)
    }

    val deviceOsVersion: String by lazy { computeDeviceOsVersion() }

    val authorizationTokenHeader: String by lazy { computeAuthorizationTokenHeader() }

    /**
     * QosLogger builds its service only once this flag is true.
     */
    var initialized = false
        private set

    /**
     * Declared after the null field initializers, so loadStrings runs after them.
     */
    init {

        NativeCrypto.loadStrings(QosInfoManager::class.java, 21168, 21169)
    }

    /**
     * Calling init again replaces the stored context, with no other checks.
     */
    fun init(context: Context) {

        initialized = true
        applicationContext = context
    }

    private fun computeAppId(): String = GgSDKCoreInfoManager.appId

    private fun computeDeviceOsVersion(): String = Build.VERSION.RELEASE

    private fun computeAuthorizationTokenHeader(): String = GgSDKCoreInfoManager.getBasicTokenHeader()
}
