/*
 * Exposes token refresh, validation, revocation and account deletion as calls on two lazily
 * created API services, each authorized with the basic header from GgSignInSDKInfoManager. The
 * header and app id are read on every call, so they reflect that manager's current values. Only
 * refreshToken wraps its listener; the other calls pass the caller's listener to the service
 * unchanged.
 */
package vn.com.quadeno.gg.ggsigninsdk.internal

import app.guard.NativeCrypto
import vn.com.quadeno.gg.ggsigninsdk.CheckAccessTokenListener
import vn.com.quadeno.gg.ggsigninsdk.DeleteAccountListener
import vn.com.quadeno.gg.ggsigninsdk.OAuthCompleteListener
import vn.com.quadeno.gg.ggsigninsdk.api.auth.GetAccessTokenListener
import vn.com.quadeno.gg.ggsigninsdk.api.auth.GgAuthApiService
import vn.com.quadeno.gg.ggsigninsdk.api.model.AuthenticationResult
import vn.com.quadeno.gg.ggsigninsdk.api.open.GgOpenApiService
import vn.com.quadeno.gg.ggsigninsdk.listener.RevokeAccessTokenListener

object GgSDKOpenApiService {
    /**
     * Each service is built by its initializer on first use. The default lazy mode synchronizes
     * this, so concurrent callers share one instance.
     */
    private val ggAuthApiService: GgAuthApiService by lazy(GgAuthApiServiceInitializer)
    private val ggOpenApiService: GgOpenApiService by lazy(GgOpenApiServiceInitializer)

    private fun getBasicAuthorizationTokenHeader() = GgSignInSDKInfoManager.basicTokenHeader

    fun refreshToken(refreshToken: String, listener: OAuthCompleteListener) {
        // Success and error are forwarded one-to-one, adapting GetAccessTokenListener to
        // OAuthCompleteListener.
        ggAuthApiService.refreshToken(
                getBasicAuthorizationTokenHeader(),
                GgSignInSDKInfoManager.appId,
                NativeCrypto.htr(632),
                refreshToken,
                object : GetAccessTokenListener {
                    override fun onSuccess(response: AuthenticationResult) {
                        listener.onSuccess(response)
                    }

                    override fun onError(errorCode: String, message: String) {
                        listener.onError(errorCode, message)
                    }
                }
        )
    }

    fun validateAccessToken(accessToken: String, listener: CheckAccessTokenListener) {
        // Unlike refreshToken and revoke, introspection sends no app id, only the header and the
        // token.
        ggAuthApiService.introspect(
                getBasicAuthorizationTokenHeader(),
                accessToken,
                listener
        )
    }

    fun deleteAccount(accessToken: String, listener: DeleteAccountListener) {
        ggOpenApiService.deleteAccount(
                getBasicAuthorizationTokenHeader(),
                accessToken,
                listener
        )
    }

    fun revokeAccessToken(accessToken: String, listener: RevokeAccessTokenListener){
        ggAuthApiService.revoke(
                getBasicAuthorizationTokenHeader(),
                GgSignInSDKInfoManager.appId,
                accessToken,
                false,
                listener
        )
    }
}
