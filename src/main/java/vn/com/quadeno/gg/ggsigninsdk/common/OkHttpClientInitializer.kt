/*
 * Builds the HTTP client with 10-second read and connect timeouts, the shared header interceptor
 * and, in debug builds, a body-level logger added after it so logs show the added headers.
 */
package vn.com.quadeno.gg.ggsigninsdk.common

import app.guard.NativeCrypto
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import vn.com.quadeno.gg.ggsigninsdk.internal.InternalConfiguration
import vn.com.quadeno.gg.ggsigninsdk.qos.QosLogger

internal object OkHttpClientInitializer : () -> OkHttpClient {
    override fun invoke(): OkHttpClient {
        val builder = okhttp3.OkHttpClient().newBuilder()
                .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)

        // The factory's interceptor is read only when the client is built; if it is still null
        // then, requests go out without those headers.
        OkHttpClientFactory.headerInterceptor?.let {
            builder.addInterceptor(it)
        }

        if (InternalConfiguration.isDebug()) {
            // Catching Throwable also covers linkage errors from the logging library, so the
            // client is still built.
            try {
                builder.addInterceptor(
                        okhttp3.logging.HttpLoggingInterceptor().setLevel(
                                okhttp3.logging.HttpLoggingInterceptor.Level.BODY
                        )
                )
            } catch (e: Throwable) {
                QosLogger.logEvent(NativeCrypto.htr(9948))
            }
        }

        return builder.build()
    }
}
