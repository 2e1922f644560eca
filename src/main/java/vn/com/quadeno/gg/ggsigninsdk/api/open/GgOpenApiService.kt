/*
 * Runs GgOpenApi calls asynchronously and reports through listener callbacks instead of return
 * values. A body with status true means success, and every other outcome becomes onError(error,
 * description), with empty strings for missing fields. A server reply is logged only when it
 * carries no error code. A transport failure is always logged and reported with a
 * NativeCrypto.decrypt code and the throwable message.
 */
package vn.com.quadeno.gg.ggsigninsdk.api.open

import vn.com.quadeno.gg.ggsigninsdk.DeleteAccountListener
import vn.com.quadeno.gg.ggsigninsdk.api.model.handleResponseRetrofit
import vn.com.quadeno.gg.ggsigninsdk.api.open.listener.GetProfileListener
import vn.com.quadeno.gg.ggsigninsdk.common.enqueue
import vn.com.quadeno.gg.ggsigninsdk.qos.QosApiLogger

import app.guard.NativeCrypto

class GgOpenApiService {
    private val openApi = GgOpenApi.create()

    fun getProfile(accessToken: String, listener: GetProfileListener) {
        openApi.getProfile(accessToken).enqueue(onSuccess = { result ->
            if (result.body()?.status == true && result.body()?.data != null) {
                listener.onSuccess(result.body()!!.data!!)
            } else {
                if(result.body()?.error.isNullOrEmpty()){
                    QosApiLogger.logResponse(result)
                }
                listener.onError(result.body()?.error ?: "", result.body()?.errorDescription ?: "")
            }
        }, onFailure = { throwable ->
                QosApiLogger.logThrowable(throwable)
            listener.onError(NativeCrypto.decrypt(14171), throwable.message ?: "")
        })
    }

    fun deleteAccount(
        authorizationToken: String,
        accessToken: String,
        listener: DeleteAccountListener
    ) {
        openApi.deleteAccount(authorizationToken, accessToken)
            .enqueue(onSuccess = { result ->
                result.handleResponseRetrofit(onSuccess = { response ->
                    if (response.status == true) {
                        listener.onSuccess()
                    } else {
                        if(response.error.isNullOrEmpty()) {
                            QosApiLogger.logResponse(result)
                        }
                        listener.onError(response.error ?: "", response.errorDescription ?: "")
                    }
                }, onError = { errorResponse ->
                    if(errorResponse.error.isNullOrEmpty()) {
                        QosApiLogger.logResponse(result)
                    }
                    listener.onError(errorResponse.error ?: "", errorResponse.errorDescription ?: "")
                }
                )
            }, onFailure = { throwable ->
                QosApiLogger.logThrowable(throwable)
                listener.onError(NativeCrypto.decrypt(17713), throwable.message ?: "")
            })
    }
}
