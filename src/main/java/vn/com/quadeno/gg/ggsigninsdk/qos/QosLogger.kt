/*
 * Entry point for QoS logging. initialize prepares the info managers, then logEvent hands each
 * event to a QosService that is created lazily and reused. Events logged before QosInfoManager is
 * initialized are dropped silently.
 */
package vn.com.quadeno.gg.ggsigninsdk.qos

import android.content.Context
import vn.com.quadeno.gg.ggsigninsdk.GgEnvironment
import vn.com.quadeno.gg.ggsigninsdk.common.GgSDKCoreInfoManager

object QosLogger {

    private var qosService: QosService? = null

    var sessionIdCallback: (() -> String)? = null

    /**
     * Returns null until QosInfoManager.init has run. The first read after that creates the
     * service and caches it for later calls.
     */
    private val qosServiceInstance: QosService?
        get() {

            var instance = qosService
            if (instance != null) {

                return instance
            }

            if (!QosInfoManager.initialized) {

                return null
            }
            instance = QosService()
            qosService = instance
            return instance
        }

    var initialized = false
        private set

    /**
     * The guard means repeated calls keep the first context. QosInfoManager is initialized before
     * GgSDKCoreInfoManager.
     */
    fun initialize(context: Context) {

        if (initialized) {

            return
        }

        initialized = true
        QosInfoManager.init(context)
        GgSDKCoreInfoManager.init(context)
    }

    fun setConfiguration(configuration: QosConfiguration) {

        // Only SANDBOX or PRODUCTION can be chosen here. DEVELOPMENT can come only from the
        // isDebug default.
        InternalQosConfiguration.environment = if (configuration.sandbox) GgEnvironment.SANDBOX else GgEnvironment.PRODUCTION
    }

    /**
     * Reads the session id from sessionIdCallback at log time, or uses null when no callback is
     * set.
     */
    fun logEvent(eventId: String, metadata: String? = null) {

        val service = qosServiceInstance ?: return
        service.logEvent(eventId, sessionIdCallback?.invoke(), metadata)
    }

    fun logEvent(eventId: String, sessionId: String?, metadata: String? = null) {

        val service = qosServiceInstance ?: return
        service.logEvent(eventId, sessionId, metadata)
    }

    fun setClientInfo(clientInfo: QosClientInfo) {

        QosInfoManager.clientInfo = clientInfo
    }
}
