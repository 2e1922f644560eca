/*
 * Extends Retrofit's Response so that a successful non-null body goes to onSuccess, and anything
 * else has its error body parsed by Gson into an ErrorResponse for onError. That includes a
 * successful status with a null body. If reading or parsing throws, the response is logged and
 * onError gets a fallback ErrorResponse.
 */
package vn.com.quadeno.gg.ggsigninsdk.api.model

import com.google.gson.Gson

import retrofit2.Response

import vn.com.quadeno.gg.ggsigninsdk.qos.QosApiLogger

import app.guard.NativeCrypto

@Deprecated("Check status directly and should combine body and error")
fun <T> Response<T>.handleResponseRetrofit(
    onSuccess: (T) -> Unit,
    onError: (ErrorResponse) -> Unit
) {
    if (isSuccessful && body() != null) {
        onSuccess(body()!!)
    } else {
        //Handle error response
        try {
            val errorBody = errorBody()
            val errorString = errorBody?.string() ?: ""
            errorBody?.close()
            val errorResponse = Gson().fromJson(errorString, ErrorResponse::class.java)
            onError(errorResponse)
        } catch (t: Throwable) {
            QosApiLogger.logResponse(this)
            onError(ErrorResponse(NativeCrypto.decrypt(4507), "", false))
        }
    }
}
