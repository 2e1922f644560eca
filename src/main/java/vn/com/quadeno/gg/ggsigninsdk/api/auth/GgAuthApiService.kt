/*
 * Wraps each remote auth call from GgAuthApi (token exchange, refresh, introspection, revocation,
 * guest creation and guest binding) in an asynchronous request that reports back through a
 * listener or a pair of callbacks. Each method builds a Call from the shared ggAuthApi instance
 * and hands it to enqueue, which delivers either a response or a throwable. The first four methods
 * unpack the response through handleResponseRetrofit, while the guest methods read the body
 * directly. When a failure carries no error code, the raw response goes to QosApiLogger, and every
 * thrown failure is logged with logThrowable before the caller hears of it.
 */
package vn.com.quadeno.gg.ggsigninsdk.api.auth

import vn.com.quadeno.gg.ggsigninsdk.CheckAccessTokenListener
import vn.com.quadeno.gg.ggsigninsdk.api.model.AccessTokenValidationResult
import vn.com.quadeno.gg.ggsigninsdk.api.model.BindGuestDataResponse
import vn.com.quadeno.gg.ggsigninsdk.api.model.BindGuestRequest
import vn.com.quadeno.gg.ggsigninsdk.api.model.CreateGuestDataResponse
import vn.com.quadeno.gg.ggsigninsdk.api.model.CreateGuestRequest
import vn.com.quadeno.gg.ggsigninsdk.api.model.handleResponseRetrofit
import vn.com.quadeno.gg.ggsigninsdk.common.enqueue
import vn.com.quadeno.gg.ggsigninsdk.listener.RevokeAccessTokenListener
import vn.com.quadeno.gg.ggsigninsdk.qos.QosApiLogger
import app.guard.rhla

class GgAuthApiService {

    /**
     * Created once per service instance and reused by every method, so all calls share one client.
     */
    private val ggAuthApi = GgAuthApi.create()

    /**
     * Exchanges an authorization code plus its PKCE code verifier for tokens and passes the parsed
     * result to listener.onSuccess.
     */
    fun getAccessToken(
        clientId: String,
        authorizationToken: String,
        redirectUrl: String,
        codeVerifier: String,
        code: String,
        grantType: String,
        listener: GetAccessTokenListener
    ) {

        val call = ggAuthApi.getAccessToken(
            authorizationToken,
            grantType,
            codeVerifier,
            clientId,
            redirectUrl,
            code
        )
        enqueue(call = call, {
            handleResponseRetrofit(it, { authResult ->
                listener.onSuccess(authResult)
            }, { error ->
                if (error.error.isNullOrEmpty()){
                    QosApiLogger.logResponse(it)
                }
                // A null error or description reaches the listener as an empty string, so
                // listeners never receive null.
                listener.onError(
                    error.error ?: "",
                    error.errorDescription ?: ""
                )
            })

        }, { throwable ->
            QosApiLogger.logThrowable(throwable)
            // For transport failures, the listener gets the value of rhla.htr(10317) as the error,
            // with the throwable's message, or an empty string, as the description.
            listener.onError(
                rhla.htr(10317),
                throwable.message ?: ""
            )
        })
    }

    /**
     * Works like getAccessToken but trades a refresh token for new tokens, and on a thrown failure
     * the error comes from rhla.htr(14182).
     */
    fun refreshToken(
        authorizationToken: String,
        clientId: String,
        grantType: String,
        refreshTokenValue: String,
        listener: GetAccessTokenListener
    ) {
        val call = ggAuthApi.refreshToken(
            authorizationToken,
            clientId,
            grantType,
            refreshTokenValue
        )
        enqueue(call = call, {
            handleResponseRetrofit(it, { authResult ->
                listener.onSuccess(authResult)
            }, { error ->
                if (error.error.isNullOrEmpty()){
                    QosApiLogger.logResponse(it)
                }
                listener.onError(
                    error.error ?: "",
                    error.errorDescription ?: ""
                )
            })

        }, { throwable ->
            QosApiLogger.logThrowable(throwable)
            listener.onError(
                rhla.htr(14182),
                throwable.message ?: "",
            )
        })
    }

    /**
     * Turns the introspection response into an AccessTokenValidationResult, so listeners see a
     * validity flag rather than the raw fields.
     */
    fun introspect(
        authorizationToken: String,
        accessToken: String,
        listener: CheckAccessTokenListener
    ) {
        val call = ggAuthApi.introspect(
            authorizationToken,
            accessToken
        )
        enqueue(call = call, {
            handleResponseRetrofit(it, { response ->
                val result: AccessTokenValidationResult = if (response.active == true) {
                    // A missing expiresAt becomes 0L, so a valid token with no expiry reports 0.
                    AccessTokenValidationResult(true, response.expiresAt ?: 0L, "")
                } else {
                    // Inactive tokens always carry an expiry of 0 and the server's reason, or an
                    // empty string.
                    AccessTokenValidationResult(false, 0, response.inactiveReason ?: "")
                }
                listener.onSuccess(result)
            }, { error ->
                if (error.error.isNullOrEmpty()){
                    QosApiLogger.logResponse(it)
                }
                listener.onError(
                    error.error ?: "",
                    error.errorDescription ?: ""
                )
            })

        }, { throwable ->
            QosApiLogger.logThrowable(throwable)
            listener.onError(
                rhla.htr(10236),
                throwable.message ?: "",
            )
        })
    }

    /**
     * Revokes the given access token, or, judging by revokeAll's name, possibly all of the
     * client's tokens; the flag is passed straight to ggAuthApi.revoke.
     */
    fun revoke(
        authorizationToken: String,
        clientId: String,
        accessToken: String,
        revokeAll: Boolean,
        listener: RevokeAccessTokenListener
    ) {
        val call = ggAuthApi.revoke(
            authorizationToken,
            clientId,
            accessToken,
            revokeAll
        )
        enqueue(call = call, {
            handleResponseRetrofit(it, { baseResponse ->
                val status = baseResponse.status ?: false
                if (status) {
                    listener.onSuccess()
                } else {
                    // This error path doesn't call QosApiLogger, unlike the handler-level error
                    // path below it.
                    listener.onError(
                        baseResponse.error ?: "",
                        baseResponse.errorDescription ?: ""
                    )
                }

            }, { error ->
                if (error.error.isNullOrEmpty()){
                    QosApiLogger.logResponse(it)
                }
                listener.onError(
                    error.error ?: "",
                    error.errorDescription ?: ""
                )
            })

        }, { throwable ->
            QosApiLogger.logThrowable(throwable)
            listener.onError(
                rhla.htr(1331),
                throwable.message ?: "",
            )
        })
    }

    fun createGuestAccount(
        authorizationToken: String,
        request: CreateGuestRequest,
        onSuccess: (data: CreateGuestDataResponse) -> Unit,
        onError: (error: String, errorDescription: String) -> Unit
    ) {

        val call = ggAuthApi.createGuestAccount(
            authorizationToken,
            request
        )
        // Reads the body directly instead of using handleResponseRetrofit, so success requires
        // both status == true and non-null data.
        enqueue(call = call, {
            val resBody = it.body()
            val resData = resBody?.data
            if (resBody?.status == true && resData != null) {
                onSuccess(resData)
            } else {
                // A null body, for example on an HTTP error with no parsed body, also lands here,
                // is logged, and reports an empty error and description.
                if (resBody?.error.isNullOrEmpty()){
                    QosApiLogger.logResponse(it)
                }
                onError(
                    resBody?.error ?: "",
                    resBody?.errorDescription ?: ""
                )
            }

        }, { throwable ->
            QosApiLogger.logThrowable(throwable)
            onError(rhla.htr(10410), throwable.message ?: "")
        })
    }

    /**
     * Mirrors createGuestAccount, but authorizationToken may be null and is passed to
     * bindGuestAccount as is.
     */
    fun bindAccount(
        authorizationToken: String?,
        request: BindGuestRequest,
        onSuccess: (data: BindGuestDataResponse) -> Unit,
        onError: (error: String, errorDescription: String) -> Unit
    ) {

        val call = ggAuthApi.bindGuestAccount(
            authorizationToken,
            request
        )
        enqueue(call = call, {
            val resBody = it.body()
            val resData = resBody?.data
            if (resBody?.status == true && resData != null) {
                onSuccess(resData)
            } else {
                if (resBody?.error.isNullOrEmpty()){
                    QosApiLogger.logResponse(it)
                }
                onError(
                    resBody?.error ?: "",
                    resBody?.errorDescription ?: ""
                )
            }

        }, { throwable ->
            QosApiLogger.logThrowable(throwable)
            // On a thrown failure, the error code comes from rhla.htr(16852), keeping it distinct
            // from the one used by createGuestAccount.
            onError(rhla.htr(16852), throwable.message ?: "")
        })
    }
}
