/*
 * Declares the Retrofit POST endpoint for PlayNow sign-in, which sends the request as a
 * Gson-serialized body and the caller's token in the Authorization header. It also declares a
 * factory that builds the client against the OAuth domain using the shared OkHttp client.
 */
package vn.com.quadeno.gg.ggsigninsdk.playnow.api

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import vn.com.quadeno.gg.ggsigninsdk.common.BaseResponse
import vn.com.quadeno.gg.ggsigninsdk.common.OkHttpClientFactory
import vn.com.quadeno.gg.ggsigninsdk.internal.InternalConfiguration
import vn.com.quadeno.gg.ggsigninsdk.playnow.api.model.PlayNowSignInRequest
import vn.com.quadeno.gg.ggsigninsdk.playnow.api.model.PlayNowSignInResponse

interface PlayNowApi {
    /**
     * The leading slash resolves the path from the host root, ignoring any path part of
     * oauthDomain.
     */
    @POST("/api/playnow/v1/play")
    fun signIn(@Header("Authorization") authorizationToken: String,
                 @Body request: PlayNowSignInRequest): Call<BaseResponse<PlayNowSignInResponse>>

    companion object Factory {
        // Every call builds a new Retrofit instance.
        fun create() : PlayNowApi{
            val retrofit = Retrofit.Builder()
                .baseUrl(InternalConfiguration.oauthDomain)
                .addConverterFactory(GsonConverterFactory.create())
                .client(OkHttpClientFactory.okHttpClient)
                .build()

            return retrofit.create(PlayNowApi::class.java)
        }
    }
}
