/*
 * Sends the PlayNow sign-in call asynchronously and reduces its outcome to two callbacks. Success
 * requires a body with status true and non-null data. Every other response, and any transport
 * failure, is logged through QosApiLogger where noted and reaches onError with a code and a
 * message. Missing values become empty strings.
 */
package vn.com.quadeno.gg.ggsigninsdk.playnow.api

import retrofit2.Response
import vn.com.quadeno.gg.ggsigninsdk.common.BaseResponse
import vn.com.quadeno.gg.ggsigninsdk.common.enqueue
import vn.com.quadeno.gg.ggsigninsdk.playnow.api.model.PlayNowSignInRequest
import vn.com.quadeno.gg.ggsigninsdk.playnow.api.model.PlayNowSignInResponse
import vn.com.quadeno.gg.ggsigninsdk.qos.QosApiLogger
import app.guard.rhla

class PlayNowApiService {
    /**
     * Each PlayNowApiService creates its own PlayNowApi client when it is constructed.
     */
    private val playNowApi: PlayNowApi = PlayNowApi.create()

    fun signIn(
        tokenHeader: String,
        request: PlayNowSignInRequest,
        onSuccess: (response: PlayNowSignInResponse) -> Unit,
        onError: (code: String, error: String) -> Unit
    ) {
        val call = playNowApi.signIn(tokenHeader, request)
        call.enqueue(onSuccess = { response: Response<BaseResponse<PlayNowSignInResponse>> ->
            val body = response.body()
            if (body?.status == true && body.data != null) {
                onSuccess(body.data)
            } else {
                // The raw response is logged only when the body gives no error code. For example,
                // a non-2xx reply has a null body.
                if (body?.error.isNullOrEmpty()) {
                    QosApiLogger.logResponse(response)
                }

                // With a null body, onError receives two empty strings.
                onError(body?.error ?: "", body?.errorDescription ?: "")
            }
        }, onFailure = { throwable: Throwable ->
            QosApiLogger.logThrowable(throwable)
            onError(rhla.htr(11628), throwable.message ?: "")
        })
    }
}
