/*
 * Default settings for header-map requests: a logging interceptor, an empty header map and a
 * 30-second timeout, while getBaseUrl and createParams throw LoginException unless a subclass
 * overrides them.
 */
package vng.com.sdk.internal

import app.guard.NativeCrypto.htr
import okhttp3.Interceptor

/**
 * Base request
 *
 */
abstract class BaseRequest : BaseRequestWithHeaders<HashMap<String, Any>>(){
    override fun getBaseUrl(): String {
        throw LoginException(htr(3932))
    }

    override fun createInterceptor(): Interceptor = LoggingInterceptor()
    override fun createHeaders() = hashMapOf<String, Any>()

    override fun createParams(): HashMap<String, Any> {
        throw LoginException(htr(3933))
    }
    override fun getTimeoutSeconds() = 30L
}
