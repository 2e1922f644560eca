/*
 * Turns SocialConnectApi.signIn into two callbacks by handing the call to enqueue with a response
 * handler and a failure handler. A response with a parsed body goes to onSuccess. A response
 * without a body, and any Throwable, are logged through QosApiLogger and reported to onError as a
 * fixed code string plus a message.
 */
package vn.com.quadeno.gg.ggsigninsdk.social.api

import app.guard.NativeCrypto
import vn.com.quadeno.gg.ggsigninsdk.common.enqueue
import vn.com.quadeno.gg.ggsigninsdk.qos.QosApiLogger
import vn.com.quadeno.gg.ggsigninsdk.social.api.model.SocialSignInRequest
import vn.com.quadeno.gg.ggsigninsdk.social.api.model.SocialSignInResponse

internal class SocialConnectApiService {
    private val socialConnectApi = SocialConnectApi.create()
    
    fun signIn(authorizationToken: String,
               request: SocialSignInRequest, 
               onSuccess: (SocialSignInResponse) -> Unit,
               onError: (String, String) -> Unit) {
        
        enqueue(
                socialConnectApi.signIn(authorizationToken, request),
                { response ->
                    val body = response.body()
                    // body() is null for non-2xx responses and also for bodiless successes such as
                    // 204. Both reach onError with the raw error body text, or an empty string if
                    // there is none.
                    if (body != null) {
                        onSuccess(body)
                    } else {
                        QosApiLogger.logResponse(response)
                        onError(NativeCrypto.htr(18362), response.errorBody()?.string() ?: "")
                    }
                },
                {
                    QosApiLogger.logThrowable(it)
                    // Failures that produce no response land here, and a null exception message
                    // becomes an empty string.
                    onError(NativeCrypto.htr(18365), it.message ?: "")
                }
        )
        
    }
}
