/*
 * Declares the Retrofit endpoint that posts a SocialSignInRequest to the authorize path. It sends
 * the given token unchanged in the Authorization header and parses the reply with Gson.
 * Factory.create builds it on InternalConfiguration.oauthDomain using the shared OkHttp client.
 */
package vn.com.quadeno.gg.ggsigninsdk.social.api

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import vn.com.quadeno.gg.ggsigninsdk.common.OkHttpClientFactory
import vn.com.quadeno.gg.ggsigninsdk.internal.InternalConfiguration
import vn.com.quadeno.gg.ggsigninsdk.social.api.model.SocialSignInRequest
import vn.com.quadeno.gg.ggsigninsdk.social.api.model.SocialSignInResponse

internal interface SocialConnectApi {
    /**
     * The leading slash makes the path resolve from the host root, so any path part of the base
     * URL is dropped.
     */
    @POST("/oauth/v1/sdk/authorize")
    fun signIn(@Header("Authorization") authorizationToken: String,
               @Body request: SocialSignInRequest): Call<SocialSignInResponse>

    companion object Factory {
        fun create(): SocialConnectApi {
            val retrofit = Retrofit.Builder()
                    .baseUrl(InternalConfiguration.oauthDomain)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(OkHttpClientFactory.okHttpClient)
                    .build()
            return retrofit.create(SocialConnectApi::class.java)
        }
    }

}
