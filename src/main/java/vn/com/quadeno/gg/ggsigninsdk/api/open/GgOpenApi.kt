/*
 * Declares the Retrofit endpoints for reading the profile and deleting the account, and both pass
 * the caller's Authorization value unchanged. create() builds a new Retrofit instance on every
 * call, using the openApiDomain base URL, Gson conversion and the shared OkHttp client.
 */
package vn.com.quadeno.gg.ggsigninsdk.api.open

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

import vn.com.quadeno.gg.ggsigninsdk.api.model.GetProfileResponse
import vn.com.quadeno.gg.ggsigninsdk.common.BaseResponse
import vn.com.quadeno.gg.ggsigninsdk.common.OkHttpClientFactory
import vn.com.quadeno.gg.ggsigninsdk.internal.InternalConfiguration

interface GgOpenApi {
    /**
     * The leading slash makes Retrofit resolve the path from the host root, dropping any path part
     * of openApiDomain.
     */
    @GET("/personal/v1/me")
    fun getProfile(@Header("Authorization") accessToken: String): Call<GetProfileResponse>

    /**
     * The request is form-encoded, so accessToken travels as a body field while authorizationToken
     * goes in the header.
     */
    @FormUrlEncoded
    @POST("/personal/v1/delete")
    fun deleteAccount(
        @Header("Authorization") authorizationToken: String,
        @Field("accessToken") accessToken: String
    ): Call<BaseResponse<Any>>

    companion object Factory {
        fun create(): GgOpenApi {
            val retrofit = Retrofit.Builder()
                .baseUrl(InternalConfiguration.openApiDomain)
                .addConverterFactory(GsonConverterFactory.create())
                .client(OkHttpClientFactory.okHttpClient)
                .build()
            return retrofit.create(GgOpenApi::class.java)
        }
    }
}
