package vng.com.sdk.internal

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The calls of the account and payment repositories: receipts, orders, latency, the secure info,
 * guest recovery, account linking and the update of an account from a social login.
 */
interface AccountDataService : ApiService {
    @POST("receipt/verify")
    suspend fun verifyReceipt(@Body params: HashMap<String, Any?>): Response<String>

    @POST("order/create")
    suspend fun createOrder(@Body params: HashMap<String, Any?>): Response<String>

    @POST("latency")
    suspend fun trackLatency(@Body params: HashMap<String, Any?>): Response<String>

    @POST("latency/config")
    suspend fun fetchConfigTime(@Body params: HashMap<String, Any?>): Response<String>

    @POST("account/secure-info")
    suspend fun fetchSecureInfo(@Body params: HashMap<String, Any?>): Response<String>

    @POST("account/recovery-guest")
    suspend fun fetchRecoveryGuest(@Body params: HashMap<String, Any?>): Response<String>

    @POST("account/link-result")
    suspend fun fetchLinkingResult(@Body params: HashMap<String, Any?>): Response<String>

    @POST("account/mapping-guest")
    suspend fun mapGuest(@Body params: HashMap<String, Any?>): Response<String>

    @POST("account/update-user")
    suspend fun updateUser(@Body params: HashMap<String, Any?>): Response<String>
}
