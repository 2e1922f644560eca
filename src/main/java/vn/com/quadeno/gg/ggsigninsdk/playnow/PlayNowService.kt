/*
 * Builds a PlayNow sign-in request from settings held in GgSignInSDKInfoManager plus device
 * details, and posts it through PlayNowApiService. The reply is routed to one of three outcomes. A
 * returned authorization code goes to exchangeToken. Failing that, a returned redirect URI goes to
 * openWeb wrapped in LoginInfo.PlayNow. Otherwise the error is logged and reported to the
 * listener. Request or server failures pass straight to the listener's onError.
 */
package vn.com.quadeno.gg.ggsigninsdk.playnow

import vn.com.quadeno.gg.ggsigninsdk.GgSDKUtils
import vn.com.quadeno.gg.ggsigninsdk.OAuthCompleteListener
import vn.com.quadeno.gg.ggsigninsdk.internal.GgSignInSDKInfoManager
import vn.com.quadeno.gg.ggsigninsdk.login.LoginInfo
import vn.com.quadeno.gg.ggsigninsdk.playnow.api.PlayNowApiService
import vn.com.quadeno.gg.ggsigninsdk.playnow.api.model.PlayNowSignInRequest
import vn.com.quadeno.gg.ggsigninsdk.qos.QosLogger
import app.guard.rhla

class PlayNowService {
    fun login(
        openWeb: (loginInfo: LoginInfo) -> Unit,
        exchangeToken: (authorizationCode: String) -> Unit,
        oAuthCompleteListener: OAuthCompleteListener
    ) {
        val appId = GgSignInSDKInfoManager.appId
        val redirectUrl = GgSignInSDKInfoManager.redirectUrl
        // codeChallenge, and state below, are read with !!, so they must be set before login or a
        // NullPointerException is thrown.
        val challengeCode = GgSignInSDKInfoManager.codeChallenge!!
        val scope = GgSDKUtils.getScope(GgSignInSDKInfoManager.scope)
        val state = GgSignInSDKInfoManager.state!!
        val deviceToken = getDeviceToken()
        val deviceModel = getDeviceModel()
        val supportedMethodFlag = GgSDKUtils.getSupportedSignInMethodFlag(GgSignInSDKInfoManager.supportedSignInMethods)

        // Arguments are positional and must follow the PlayNowSignInRequest constructor order;
        // three fields are fixed strings from rhla.htr.
        val playNowSignInRequest = PlayNowSignInRequest(appId,
            redirectUrl, state,challengeCode , rhla.htr(12019), rhla.htr(12020), deviceToken,
            rhla.htr(12021), scope, deviceModel, supportedMethodFlag
        )

        val playnowAuthorizationToken = GgSignInSDKInfoManager.basicTokenHeader
        PlayNowApiService().signIn(playnowAuthorizationToken, playNowSignInRequest, onSuccess = {
            if (!it.code.isNullOrEmpty()) {
                exchangeToken(it.code!!)
            } else if (!it.redirectUri.isNullOrEmpty()) {
                openWeb(LoginInfo.PlayNow(it.redirectUri!!))
            } else {
                // Reached when the response has neither a code nor a redirect URI.
                QosLogger.logEvent(rhla.htr(4714), rhla.htr(4713))
                oAuthCompleteListener.onError(rhla.htr(4714), rhla.htr(4715))
            }
        }, onError = {code, error ->
            oAuthCompleteListener.onError(code, error)
        })
    }

    private fun getDeviceToken(): String {
        return GgSignInSDKInfoManager.deviceId
    }

    private fun getDeviceModel(): String {
        return GgSDKUtils.getDeviceModel()
    }
}
