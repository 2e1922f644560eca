package vn.com.quadeno.gg.ggsigninsdk.common

import okhttp3.OkHttpClient

/**
 * The one OkHttp client of the SDK, built on first use; headerInterceptor must be set before that.
 */
internal object OkHttpClientFactory {
    var headerInterceptor: HeaderInterceptor? = null

    val okHttpClient: OkHttpClient by lazy(OkHttpClientInitializer)
}
