/*
 * Retrofit definitions for the OAuth token, introspect and revoke endpoints and for the
 * guest-account create and bind endpoints. Factory.create builds the client with Gson conversion
 * and the shared OkHttp client. Each method takes the Authorization value as a parameter and
 * returns a Call that has not run yet, so the caller chooses execute or enqueue and handles
 * failures.
 */
package vn.com.quadeno.gg.ggsigninsdk.api.auth

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

import vn.com.quadeno.gg.ggsigninsdk.api.model.AuthenticationResult
import vn.com.quadeno.gg.ggsigninsdk.api.model.BindGuestDataResponse
import vn.com.quadeno.gg.ggsigninsdk.api.model.BindGuestRequest
import vn.com.quadeno.gg.ggsigninsdk.api.model.CreateGuestDataResponse
import vn.com.quadeno.gg.ggsigninsdk.api.model.CreateGuestRequest
import vn.com.quadeno.gg.ggsigninsdk.api.model.IntrospectResponse
import vn.com.quadeno.gg.ggsigninsdk.common.BaseResponse
import vn.com.quadeno.gg.ggsigninsdk.common.OkHttpClientFactory
import vn.com.quadeno.gg.ggsigninsdk.internal.InternalConfiguration

interface GgAuthApi {

    companion object Factory {
        /**
         * Builds a new Retrofit instance on each call and reads InternalConfiguration.oauthDomain
         * at that moment, so a domain change affects only clients created afterwards.
         */
        fun create(): GgAuthApi {
            val retrofit = Retrofit.Builder()
                .baseUrl(InternalConfiguration.oauthDomain)
                .addConverterFactory(GsonConverterFactory.create())
                .client(OkHttpClientFactory.okHttpClient)
                .build()
            return retrofit.create(GgAuthApi::class.java)
        }
    }

    /**
     * getAccessToken and refreshToken post to the same path. They differ only in the form fields
     * sent, including the grantType the caller supplies.
     */
    @FormUrlEncoded
    @POST("/oauth/v1/token")
    fun getAccessToken(
        @Header("Authorization") authorizationToken: String,
        @Field("grantType") grantType: String,
        @Field("codeVerifier") codeVerifier: String,
        @Field("clientId") clientId: String,
        @Field("redirectUri") redirectUri: String,
        @Field("code") code: String
    ): Call<AuthenticationResult>

    @FormUrlEncoded
    @POST("/oauth/v1/token")
    fun refreshToken(
        @Header("Authorization") authorizationToken: String,
        @Field("clientId") clientId: String,
        @Field("grantType") grantType: String,
        @Field("refreshToken") refreshToken: String
    ): Call<AuthenticationResult>

    @FormUrlEncoded
    @POST("/oauth/v1/introspect")
    fun introspect(
        @Header("Authorization") authorizationToken: String,
        @Field("token") accessToken: String
    ): Call<IntrospectResponse>

    /**
     * Retrofit form-encodes revokeAll as the string true or false.
     */
    @FormUrlEncoded
    @POST("/oauth/v1/revoke")
    fun revoke(
        @Header("Authorization") authorizationToken: String,
        @Field("clientId") clientId: String,
        @Field("accessToken") accessToken: String,
        @Field("revokeAll") revokeAll: Boolean,
    ): Call<BaseResponse<Any?>>

    /**
     * The request is sent as a JSON body through the Gson converter rather than as form fields,
     * and the payload comes back wrapped in BaseResponse.
     */
    @POST("/api/v1/quick-login/play")
    fun createGuestAccount(
        @Header("Authorization") authorizationToken: String,
        @Body requestBody: CreateGuestRequest
    ): Call<BaseResponse<CreateGuestDataResponse>>

    @POST("/api/v1/quick-login/bind")
    fun bindGuestAccount(
        @Header("Authorization") authorizationToken: String?,
        @Body requestBody: BindGuestRequest
    ): Call<BaseResponse<BindGuestDataResponse>>
}
