/*
 * Sends sign-in SDK requests through two lazily built API services and fills in app credentials
 * from GgSignInSDKInfoManager. Exchanging an authorization code saves the returned token data
 * before the caller hears of success. Profile lookup, guest creation and account binding pass the
 * service's results straight to the caller's listener. Token exchange and guest creation use the
 * stored basic header, profile uses a header built from an AccessToken, and binding uses the
 * caller's string as given.
 */
package vn.com.quadeno.gg.ggsigninsdk.internal

import vn.com.quadeno.gg.ggsigninsdk.AccessToken
import vn.com.quadeno.gg.ggsigninsdk.OAuthCompleteListener
import vn.com.quadeno.gg.ggsigninsdk.api.auth.GetAccessTokenListener
import vn.com.quadeno.gg.ggsigninsdk.api.auth.GgAuthApiService
import vn.com.quadeno.gg.ggsigninsdk.api.model.AuthenticationResult
import vn.com.quadeno.gg.ggsigninsdk.api.model.BindGuestRequest
import vn.com.quadeno.gg.ggsigninsdk.api.model.CreateGuestRequest
import vn.com.quadeno.gg.ggsigninsdk.api.open.GgOpenApiService
import vn.com.quadeno.gg.ggsigninsdk.api.open.listener.GetProfileListener
import vn.com.quadeno.gg.ggsigninsdk.listener.BindGuestAccountListener
import vn.com.quadeno.gg.ggsigninsdk.listener.CreateGuestAccountListener
import app.guard.rhla

object GgSDKService {

    /**
     * Built on first use and then shared by every call in this object.
     */
    internal val ggAuthApiService by lazy {
        GgAuthApiService()
    }

    internal val ggOpenApiService by lazy {
        GgOpenApiService()
    }

    private fun getBasicAuthorizationTokenHeader(): String {
        return GgSignInSDKInfoManager.basicTokenHeader
    }

    /**
     * Joins type and token with one space, so type "Bearer" and token "abc" give "Bearer abc".
     */
    private fun getAccessTokenHeader(accessToken: AccessToken): String {
        return "${accessToken.tokenType} ${accessToken.token}"
    }

    fun getTokenByAuthCode(authorizationCode: String, listener: OAuthCompleteListener) {
        // A null code verifier is sent as an empty string through orEmpty.
        ggAuthApiService.getAccessToken(
            clientId = GgSignInSDKInfoManager.appId,
            authorizationToken = getBasicAuthorizationTokenHeader(),
            redirectUrl = GgSignInSDKInfoManager.redirectUrl,
            codeVerifier = GgSignInSDKInfoManager.codeVerifier.orEmpty(),
            code = authorizationCode,
            grantType = rhla.htr(15132),
            object : GetAccessTokenListener {
                override fun onSuccess(result: AuthenticationResult) {
                    // A missing expiry is stored as -1
                    GgSignInSDKInfoManager.saveAuthInfo(
                        accessToken = result.accessToken,
                        tokenType = result.tokenType,
                        refreshToken = result.refreshToken,
                        expiresIn = result.expiresIn ?: -1
                    )
                    // Saving comes first, so the stored auth info is already updated when the
                    // caller's onSuccess runs.
                    listener.onSuccess(result)
                }

                // A failed exchange leaves the stored auth info unchanged.
                override fun onError(errorCode: String, message: String) {
                    listener.onError(errorCode, message)
                }
            }
        )
    }

    fun getProfile(accessToken: AccessToken, listener: GetProfileListener) {
        ggOpenApiService.getProfile(
            accessToken = getAccessTokenHeader(accessToken),
            listener = listener
        )
    }

    fun createGuest(request: CreateGuestRequest, listener: CreateGuestAccountListener) {
        ggAuthApiService.createGuestAccount(
            authorizationToken = getBasicAuthorizationTokenHeader(),
            request = request,
            onSuccess = { response ->
                listener.onSuccess(response)
            },
            onError = { errorCode, message ->
                listener.onError(errorCode, message)
            }
        )
    }

    fun bindAccount(
        accessToken: String,
        request: BindGuestRequest,
        listener: BindGuestAccountListener
    ) {
        // The string goes out as the authorization value with no token-type prefix, unlike
        // getProfile, so callers must pass a complete header.
        ggAuthApiService.bindAccount(
            authorizationToken = accessToken,
            request = request,
            onSuccess = { response ->
                listener.onSuccess(response)
            },
            onError = { errorCode, message ->
                listener.onError(errorCode, message)
            }
        )
    }
}
