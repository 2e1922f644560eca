/*
 * Public entry points for token refresh, access-token validation, account deletion and token
 * revocation. Each first asks GgSignInSDK for an initialization error; if there is one, its code
 * and message go to the listener's onError, otherwise the same arguments go to
 * GgSDKOpenApiService.
 */
package vn.com.quadeno.gg.ggsigninsdk

import vn.com.quadeno.gg.ggsigninsdk.internal.GgSDKOpenApiService
import vn.com.quadeno.gg.ggsigninsdk.listener.RevokeAccessTokenListener

object GgSDKOpenApi {

    fun refreshToken(refreshToken: String, listener: OAuthCompleteListener) {
        // The return inside let leaves refreshToken itself, not only the lambda, so the service is
        // not called after an init error.
        GgSignInSDK.getSDKInitError()?.let { listener.onError(it.code, it.message); return }
        GgSDKOpenApiService.refreshToken(refreshToken, listener)
    }

    fun validateAccessToken(accessToken: String, listener: CheckAccessTokenListener) {
        GgSignInSDK.getSDKInitError()?.let { listener.onError(it.code, it.message); return }
        GgSDKOpenApiService.validateAccessToken(accessToken, listener)
    }

    fun deleteAccount(accessToken: String, listener: DeleteAccountListener) {
        GgSignInSDK.getSDKInitError()?.let { listener.onError(it.code, it.message); return }
        GgSDKOpenApiService.deleteAccount(accessToken, listener)
    }

    fun revokeAccessToken(accessToken: String, listener: RevokeAccessTokenListener) {
        GgSignInSDK.getSDKInitError()?.let { listener.onError(it.code, it.message); return }
        GgSDKOpenApiService.revokeAccessToken(accessToken, listener)
    }
}
