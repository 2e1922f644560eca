/*
 * Declares the single QoS push endpoint, which posts a body of event JSON strings with an
 * Authorization header, and builds the Retrofit client for it.
 */
package vn.com.quadeno.gg.ggsigninsdk.qos

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import vn.com.quadeno.gg.ggsigninsdk.common.BaseResponse
import vn.com.quadeno.gg.ggsigninsdk.common.OkHttpClientFactory

interface QosApi {

    @POST("/api/v1/qos/push")
    fun send(
        @Header("Authorization") authorizationToken: String,
        @Body events: QosBody
    ): Call<BaseResponse<Any>?>

    companion object Factory {

        // Reads qosDomain once per call, so the environment must be set before the API is created.
        // Gson writes the QosBody and parses the BaseResponse.
        fun create(): QosApi {

            return Retrofit.Builder()
                .baseUrl(InternalQosConfiguration.qosDomain)
                .addConverterFactory(GsonConverterFactory.create())
                .client(OkHttpClientFactory.okHttpClient)
                .build()
                .create(QosApi::class.java)
        }
    }
}
