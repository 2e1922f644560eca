package vng.com.sdk.internal

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs the method and address of each request and the HTTP status of its answer.
 */
class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        Logger2.log(javaClass.simpleName, "${request.method} ${request.url} ${response.code}")
        return response
    }
}
