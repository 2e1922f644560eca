package vng.com.sdk.internal

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The boot calls: the boot configuration, the country of the caller, the login popup and the
 * event button.
 */
interface BootInfoService : ApiService {
    @POST("boot/info")
    suspend fun getBootInfo(@Body params: HashMap<String, Any>): Response<String>

    @POST("boot/country")
    suspend fun fetchCountry(@Body params: HashMap<String, Any>): Response<String>

    @POST("boot/popup-login")
    suspend fun popupLogin(@Body params: HashMap<String, Any?>): Response<String?>

    @POST("boot/event-button")
    suspend fun fetchEventButton(@Body params: HashMap<String, Any?>): Response<String>
}
