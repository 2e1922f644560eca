package vng.com.sdk.internal

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The account calls: forgot password, the custom secure-account step, the secure-account
 * credentials check, the extra user info and the user's acceptance of the policy.
 */
interface ForgotPasswordService : ApiService {
    @POST("account/forgot-password")
    suspend fun forgotPassword(@Body params: HashMap<String, Any>): Response<String>

    @POST("account/secure-custom")
    suspend fun secureAccountCustom(@Body params: HashMap<String, Any?>): Response<String>

    @POST("account/secure-verify")
    suspend fun verifySecureAccount(@Body params: HashMap<String, Any>): Response<String>

    @POST("account/ext-info")
    suspend fun updateExtInfo(@Body params: HashMap<String, Any>): Response<String>

    @POST("account/accept-policy")
    suspend fun acceptPolicy(@Body params: HashMap<String, Any>): Response<String>

    @POST("reward/register")
    suspend fun registerReward(@Body params: HashMap<String, Any>): Response<String>
}
