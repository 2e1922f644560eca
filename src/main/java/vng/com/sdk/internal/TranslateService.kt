package vng.com.sdk.internal

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Fetches a translation from the full address the boot configuration gives.
 */
interface TranslateService : ApiService {
    @GET
    suspend fun translate(@Url url: String?): Response<String>
}
