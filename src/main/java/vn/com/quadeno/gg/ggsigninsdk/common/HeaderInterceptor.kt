/*
 * Adds a fixed set of client and device headers to every outgoing request before passing it down
 * the chain. Device values are captured once when the interceptor is built. The three mutable
 * fields are read on each request, so setting them later affects all following calls.
 */
package vn.com.quadeno.gg.ggsigninsdk.common

import android.os.Build
import app.guard.NativeCrypto
import java.util.TimeZone
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    private val osVersion: String = Build.VERSION.RELEASE
    private val deviceModel: String = Build.MODEL
    private val deviceName: String = Build.MANUFACTURER
    private val timeZone: String = TimeZone.getDefault().id

    var clientVersion: String = ""

    var clientIdentity: String = ""

    var languageCode: String = ""

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        // addHeader appends rather than replaces, so a header already on the request is sent
        // twice.
        requestBuilder
                .addHeader(NativeCrypto.htr(11607), NativeCrypto.htr(11608))
                .addHeader(NativeCrypto.htr(11609), clientVersion)
                .addHeader(NativeCrypto.htr(11610), clientIdentity)
                .addHeader(NativeCrypto.htr(11611), languageCode)
                .addHeader(NativeCrypto.htr(11612), osVersion)
                .addHeader(NativeCrypto.htr(11613), deviceModel)
                .addHeader(NativeCrypto.htr(11614), deviceName)
                .addHeader(NativeCrypto.htr(11615), timeZone)

        return chain.proceed(requestBuilder.build())
    }
}
