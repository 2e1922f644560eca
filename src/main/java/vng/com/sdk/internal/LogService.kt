package vng.com.sdk.internal

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The log calls: one queued parameter map, or a game's whole list of entries at once; the
 * server takes both on one path.
 */
interface LogService : RequestParams {
    @POST("log/send")
    suspend fun sendLog(@Body params: HashMap<String, Any?>): Response<String>

    @POST("log/send")
    suspend fun sendLogs(@Body params: @JvmSuppressWildcards List<HashMap<String, Any>>): Response<String>
}
