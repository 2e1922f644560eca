/*
 * Declares the Retrofit endpoint that posts a batch of serialized analytic events. Its factory
 * builds the endpoint against the tracking domain, using Gson and the shared OkHttp client.
 */
package vn.com.quadeno.gg.ggsigninsdk.analytics

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import vn.com.quadeno.gg.ggsigninsdk.common.BaseResponse
import vn.com.quadeno.gg.ggsigninsdk.common.OkHttpClientFactory

internal interface AnalyticApi {
    /**
     * Because the path starts with a slash, Retrofit resolves it from the host root of the base
     * URL.
     */
    @POST("/api/v1/event/push")
    fun send(
        @Header(value = "Authorization") authorizationToken: String,
        @Body events: AnalyticBody
    ): Call<BaseResponse<Any>>


    companion object Factory {
        fun create(): AnalyticApi {
            return Retrofit.Builder()
                .baseUrl(InternalAnalyticConfiguration.getTrackingDomain())
                .addConverterFactory(GsonConverterFactory.create())
                .client(OkHttpClientFactory.okHttpClient)
                .build()
                .create(AnalyticApi::class.java)
        }
    }
}
