/*
 * Drives Zalo OAuth sign-in for the social login layer and keeps its progress in an encrypted
 * state store so a session can be resumed. login and resumeSession read the stored state and pick
 * one of three paths: a saved token is used, a stored authorization code is exchanged, or a fresh
 * PKCE verifier and challenge are stored and Zalo authentication is launched. Every token response
 * passes through handleOauthResponse. A valid response saves the token and fetches the profile,
 * and an invalid one clears the state. Profile results and errors are routed to the callback
 * according to the current socialAction.
 */
package vng.com.sdk.internal.core.social

import android.util.Base64
import androidx.fragment.app.FragmentActivity
import com.zing.zalo.zalosdk.oauth.LoginVia
import com.zing.zalo.zalosdk.oauth.OAuthCompleteListener
import com.zing.zalo.zalosdk.oauth.OauthResponse
import com.zing.zalo.zalosdk.oauth.ZaloSDK
import com.zing.zalo.zalosdk.oauth.ZaloSDKApplication
import com.zing.zalo.zalosdk.oauth.model.ErrorResponse
import java.security.MessageDigest
import java.security.SecureRandom
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.CoroutineRequest
import vng.com.sdk.internal.ErrorMessages
import vng.com.sdk.internal.ExtendInfo
import vng.com.sdk.internal.JsonMapper
import vng.com.sdk.internal.ZaloLoginState
import vng.com.sdk.internal.ProfileExtra
import vng.com.sdk.internal.SdkError
import vng.com.sdk.internal.AnalyticsEvent
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.getMetaData
import vng.com.sdk.internal.core.helper.extensions.isNotBlankText
import vng.com.sdk.internal.core.helper.extensions.isNotEmptyText
import vng.com.sdk.internal.core.helper.extensions.logException
import vng.com.sdk.internal.core.helper.extensions.updateStore
import vng.com.sdk.internal.core.helper.extensions.withStore
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction
import vng.com.sdk.internal.isClassPresent
import app.guard.rhla

/**
 * One shared instance owns stateStore, so every step of the flow reads and writes the same
 * persisted ZaloLoginState.
 */
@Singleton
internal class ZaloSocialLogin @Inject constructor() : BaseSocialManager() {

    /**
     * Must be injected before any login method runs, because reading a lateinit property before it
     * is set throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var stateStore: EncryptedDataStoreSerializer<ZaloLoginState>

    /**
     * Reads the stored codeVerifier because the exchange must present the verifier whose challenge
     * was sent at authentication. It passes isLoginAgain false, so a failed exchange reports an
     * error instead of restarting.
     */
    private fun loginWithOauthCode(activity: FragmentActivity, oauthCode: String) {
        stateStore.withStore(CoroutineRequest(block = { state ->
            ZaloSDK.Instance.getAccessTokenByOAuthCode(activity, oauthCode, state.codeVerifier) { jsonRequest ->
                handleOauthResponse(activity, jsonRequest, false)
            }
        }))
    }

    // Random PKCE code verifier, URL-safe Base64 without padding or line breaks
    private fun generateCodeVerifier(): String {
        // 32 random bytes are 256 bits, which encode to 43 Base64 characters without padding.
        val random = SecureRandom()
        val bytes = ByteArray(32)
        random.nextBytes(bytes)
        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }

    override fun login(activity: FragmentActivity) {
        // Runs the base step first, then shares the resume path, so a fresh login and a resumed
        // one behave the same.
        super.login(activity)
        resumeSession(activity)
    }

    override fun resumeSession(activity: FragmentActivity) {
        super.resumeSession(activity)
        // Wraps the application before any ZaloSDK call in this flow.
        ZaloSDKApplication.wrap(activity.application)
        stateStore.withStore(CoroutineRequest(block = { state ->
            val zaloAccessToken = state.zaloAccessToken
            if (zaloAccessToken != null) {
                if (zaloAccessToken.isRefreshable) {
                    // The refresh token is validated before it is used. A successful refresh
                    // passes isLoginAgain true, so a bad refresh response clears the state and
                    // restarts the flow rather than failing.
                    ZaloSDK.Instance.isAuthenticate(zaloAccessToken.refreshToken) { validated, _, _ ->
                        if (validated) {
                            ZaloSDK.Instance.getAccessTokenByRefreshToken(
                                SdkCore.getInstance().appContext, zaloAccessToken.refreshToken
                            ) { jsonRequest ->
                                handleOauthResponse(activity, jsonRequest, true)
                            }
                        } else {
                            // When the refresh token is rejected, the state is reset first. Then,
                            // on the main thread, the Zalo session is dropped and resumeSession
                            // runs again against the reset state.
                            stateStore.updateStore(
                                { ZaloLoginState() },
                                CoroutineRequest(CoroutineScope(Dispatchers.Main), {
                                    ZaloSDK.Instance.unauthenticate()
                                    resumeSession(activity)
                                })
                            )
                        }
                    }
                } else {
                    // A token that cannot be refreshed is dispatched as-is, without being
                    // validated.
                    dispatchAccessToken(activity, zaloAccessToken.accessToken)
                }
            } else {
                val authorizationCode = state.oauthCode
                var authorizationCodeFlag = false
                // A stored code is reused only when it is non-blank and the latest login channel
                // matches the constant. Setting the flag then skips launching a new
                // authentication.
                if (authorizationCode != null && ZaloSDK.Instance.oauthStorage.getLatestLoginChannel() == rhla.htr(3882) && authorizationCode.trim().isNotEmpty()) {
                    loginWithOauthCode(activity, authorizationCode)
                    authorizationCodeFlag = true
                }
                if (!authorizationCodeFlag) {
                    // The verifier is stored together with its challenge, so the later code
                    // exchange in loginWithOauthCode can read the matching verifier.
                    val codeVerifier = generateCodeVerifier()
                    val codeChallenge = codeChallengeOf(codeVerifier)
                    stateStore.updateStore({
                        it.copy(
                            codeVerifier = codeVerifier, codeChallenge = codeChallenge
                        )
                    })
                    ZaloSDK.Instance.authenticateZaloWithAuthenType(
                        activity, LoginVia.APP_OR_WEB, codeChallenge, object : OAuthCompleteListener() {
                            override fun onAuthenError(errorResponse: ErrorResponse) {
                                super.onAuthenError(errorResponse)
                                // Codes -7009 and -7008 map to the login-type message. Any other
                                // code prefers the SDK's non-blank errorMsg and otherwise falls
                                // back to the ErrorCode29 message. The early return stops a second
                                // notifyError call.
                                val message = when (errorResponse.errorCode) {
                                    -7009, -7008 -> ErrorMessages.loginTypeMessages.getMessage(loginType.value)
                                    else -> {
                                        val errorMsg = errorResponse.errorMsg
                                        if (errorMsg?.trim()?.isNotEmpty() == true) {
                                            notifyError(errorMsg)
                                            return
                                        }
                                        ErrorMessages.extendInfoMessages.getMessage(ExtendInfo(SdkError.ErrorCode29.code))
                                    }
                                }
                                notifyError(message)
                            }

                            override fun onGetOAuthComplete(response: OauthResponse) {
                                super.onGetOAuthComplete(response)
                                // The code is saved before the exchange runs on the main thread,
                                // so an interrupted flow can take the stored-code path on its next
                                // resume.
                                stateStore.updateStore(
                                    { it.copy(oauthCode = response.oauthCode) },
                                    CoroutineRequest(CoroutineScope(Dispatchers.Main), {
                                        loginWithOauthCode(activity, response.oauthCode)
                                    })
                                )
                            }
                        })
                }
            }
        }))
    }

    override fun wrapActivityApplication() {
        // Wraps the application of the currently tracked activity, and does nothing when no
        // activity is tracked.
        SdkCore.getInstance().activityTracker.getCurrentActivity()?.let {
            ZaloSDKApplication.wrap(it.application)
        }
    }

    /**
     * Returns true with a message when a problem is found. A missing class is checked first. A
     * mismatch between the configured social id and the manifest metadata counts only when the
     * social id is not blank. For example, social id 123 against metadata 456 gives the second
     * message, while an empty message yields false.
     */
    override fun validate(): Pair<Boolean, String> {
        val sdkId = social?.socialId
        val clientID = getMetaData(SdkCore.getInstance().appContext, rhla.htr(4617)) as String?
        val message = when {
            !isClassPresent(rhla.htr(4618)) -> "${socialType}${rhla.htr(4619)}"
            sdkId != clientID && sdkId.isNotBlankText() -> rhla.htr(4620)
            else -> ""
        }
        return message.isNotEmptyText() to message
    }

    override val socialType: SocialType
        get() = SocialType.ZALO

    /**
     * Fetches the profile for LOGIN or GET_PROFILE. For any other action the token is dropped
     * without a callback.
     */
    private fun dispatchAccessToken(activity: FragmentActivity, accessToken: String) {
        val action = socialAction
        if (action is SocialAction.LOGIN) {
            fetchProfile(activity, accessToken)
        }
        if (action is SocialAction.GET_PROFILE) {
            fetchProfile(activity, accessToken)
        }
    }

    private fun handleOauthResponse(activity: FragmentActivity, data: JSONObject, isLoginAgain: Boolean) {
        // A response is accepted only if it maps to ProfileExtra with a non-blank accessToken.
        // That mapped object is stored as zaloAccessToken.
        val zaloProfile = JsonMapper.shared.fromJson(data.toString(), ProfileExtra::class.java)?.takeIf { it.accessToken.isNotBlankText() }
        if (zaloProfile != null) {
            stateStore.updateStore(
                { it.copy(zaloAccessToken = zaloProfile) },
                CoroutineRequest(block = {
                    dispatchAccessToken(activity, zaloProfile.accessToken)
                })
            )
        } else {
            // On failure the state is cleared and the Zalo session dropped. A refresh attempt
            // retries resumeSession, while a code exchange reports the ErrorCode28 message.
            stateStore.updateStore(
                { ZaloLoginState() },
                CoroutineRequest(block = {
                    ZaloSDK.Instance.unauthenticate()
                    if (isLoginAgain) {
                        resumeSession(activity)
                    } else {
                        notifyError(ErrorMessages.extendInfoMessages.getMessage(ExtendInfo(SdkError.ErrorCode28.code)))
                    }
                })
            )
        }
    }

    /**
     * LOGIN goes to onUnknownError and GET_PROFILE to onRegisterError. Other actions, or a null
     * callback, produce no notification.
     */
    private fun notifyError(message: String) {
        val action = socialAction
        if (action is SocialAction.LOGIN) {
            callback?.onUnknownError(loginType, message)
        }
        if (action is SocialAction.GET_PROFILE) {
            callback?.onRegisterError(loginType, message)
        }
    }

    private fun fetchProfile(activity: FragmentActivity, accessToken: String) {
        // Requests a fixed list of profile fields and forwards the result with the same token it
        // was fetched with.
        ZaloSDK.Instance.getProfile(
            activity, accessToken, { jsonRequest ->
                onProfileFetched(accessToken, jsonRequest)
            },
            arrayOf(rhla.htr(4603), rhla.htr(4604), rhla.htr(4605), rhla.htr(4601), rhla.htr(4602))
        )
    }

    private fun onProfileFetched(accessToken: String, jsonRequest: JSONObject) {
        // The status field must be exactly 0. A missing field defaults to -1 and is treated as
        // failure, and the error text falls back to the ErrorCode27 message when it is blank.
        if (jsonRequest.optInt(rhla.htr(4609), -1) == 0) {
            val userInfo = parseUserInfo(accessToken, jsonRequest)
            notifyUserInfo(userInfo)
        } else {
            notifyError(
                jsonRequest.optString(rhla.htr(4611))?.takeIf { it.trim().isNotEmpty() }
                    ?: ErrorMessages.extendInfoMessages.getMessage(ExtendInfo(SdkError.ErrorCode27.code))
            )
        }
    }

    private fun parseUserInfo(accessToken: String, data: JSONObject): SocialUserInfo {
        // optString returns an empty string for missing keys, so absent fields become empty
        // strings. avatarUrl is null if either nested object is missing.
        val socialId = data.optString(rhla.htr(4593))
        val displayName = data.optString(rhla.htr(4594))
        val gmail = data.optString(rhla.htr(4595))
        val phoneNumber = data.optString(rhla.htr(4596))
        val gender = data.optString(rhla.htr(4597))
        val avatarUrl = data.optJSONObject(rhla.htr(4598))?.optJSONObject(rhla.htr(4599))?.optString(rhla.htr(4600))
        return SocialUserInfo(
            userID = socialId,
            accessToken = accessToken,
            name = displayName,
            email = gmail,
            gender = gender,
            avatarImageURL = avatarUrl,
            loginType = loginType
        )
    }

    private fun notifyUserInfo(result: Any?) {
        val action = socialAction
        if (action is SocialAction.LOGIN) {
            // The result must be a SocialUserInfo, because it is cast before it is handed to the
            // callback.
            callback?.onSocialUserInfo(result as SocialUserInfo)
        }
        if (action is SocialAction.GET_PROFILE) {
            callback?.onSocialUserInfoUpdated(result as SocialUserInfo)
        }
    }

    // PKCE code challenge derived from the code verifier
    private fun codeChallengeOf(codeVerifier: String): String? {
        // Any exception, such as an unsupported charset or digest algorithm, is logged and yields
        // a null challenge.
        val codeChallenge: String? = try {
            val bytes = codeVerifier.toByteArray(charset(rhla.htr(4589)))
            val messageDigest = MessageDigest.getInstance(rhla.htr(4592))
            messageDigest.update(bytes, 0, bytes.size)
            val digest = messageDigest.digest()
            // Uses the same URL-safe, unpadded, unwrapped encoding as the verifier.
            Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        } catch (e: Exception) {
            e.logException()
            null
        }
        return codeChallenge
    }

    override fun onSaveUserInfo(userInfo: UserInfo) {
        // Once user info is saved, the stored Zalo state is reset and the SDK session dropped, so
        // the next login starts over.
        stateStore.updateStore(
            { ZaloLoginState() },
            CoroutineRequest(block = { ZaloSDK.Instance.unauthenticate() })
        )
    }

    override val loginRequest: AnalyticsEvent.LoginState?
        get() = null

    override fun isSilentLogin(): Boolean {
        return true
    }

    override val logoutRequest: AnalyticsEvent.LoginState?
        get() = null
}
