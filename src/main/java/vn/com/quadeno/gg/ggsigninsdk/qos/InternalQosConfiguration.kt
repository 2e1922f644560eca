/*
 * Holds the mutable QoS settings that the sender and the API factory share, and selects which of
 * three domains qosDomain returns based on the current environment.
 */
package vn.com.quadeno.gg.ggsigninsdk.qos

import app.guard.NativeCrypto
import vn.com.quadeno.gg.ggsigninsdk.GgEnvironment

object InternalQosConfiguration {

    init {

        NativeCrypto.loadStrings(InternalQosConfiguration::class.java, 28384, 28385)
    }

    var maxQosEventSentCount = 20

    var maxPendingTimeQosEventSent = 1000L

    var retryQosEventSentCount = 1

    const val API_TIMEOUT_MILLIS = 0L

    const val DELAY_QOS_RETRY_MILLIS = 0L

    /**
     * The default comes from isDebug() when the object is first used. QosLogger.setConfiguration
     * can replace it later.
     */
    var environment: GgEnvironment = if (isDebug()) GgEnvironment.DEVELOPMENT else GgEnvironment.PRODUCTION

    fun isDebug(): Boolean {
        val text = NativeCrypto.decrypt(11637)
        return text.contains(NativeCrypto.decrypt(11638))
    }

    /**
     * This getter is evaluated on every read, so it always follows the current environment, but a
     * QosApi built earlier keeps the domain it read when it was created.
     */
    val qosDomain: String
        get() = when (environment) {
            GgEnvironment.DEVELOPMENT -> NativeCrypto.decrypt(11634)
            GgEnvironment.SANDBOX -> NativeCrypto.decrypt(11635)
            GgEnvironment.PRODUCTION -> NativeCrypto.decrypt(11636)
        }
}
