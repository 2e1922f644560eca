/*
 * Turns QoS API responses and failures into QoS events that are recorded through QosLogger.
 */
package vn.com.quadeno.gg.ggsigninsdk.qos

import app.guard.NativeCrypto
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.Response
import vn.com.quadeno.gg.ggsigninsdk.GgSDKUtils

internal object QosApiLogger {

    /**
     * Builds a loggable summary of the raw response with GgSDKUtils and records it as one event.
     */
    fun logResponse(rawResponse: Response<*>) {

        val logResponse = GgSDKUtils.createLogResponse(rawResponse)
        QosLogger.logEvent(NativeCrypto.decrypt(15193), logResponse)
    }

    /**
     * A timeout and any other error each become an event that carries the exception message. An
     * UnknownHostException is dropped without logging anything.
     */
    fun logThrowable(throwable: Throwable) {

        if (throwable is SocketTimeoutException) {

            QosLogger.logEvent(NativeCrypto.decrypt(15195), throwable.message)
            return
        }
        if (throwable is UnknownHostException) {

            return
        }
        QosLogger.logEvent(NativeCrypto.decrypt(15196), throwable.message)
    }
}
