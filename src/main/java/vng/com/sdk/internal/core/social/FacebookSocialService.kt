package vng.com.sdk.internal.core.social

import androidx.fragment.app.FragmentActivity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.AnalyticsEvent
import vng.com.sdk.internal.ErrorMessages
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction

/**
 * Facebook through its login library: LOGIN signs in and reports the token (a cancelled sign-in
 * as the other channels report one, a verify error), GET_PROFILE and
 * GET_FRIENDS ask the Graph API with the current token (with none, the library answers the error),
 * sign-out logs the library out. Actions the service does not serve are reported as cancelled.
 */
@Singleton
class FacebookSocialService @Inject constructor() : BaseSocialManager() {

    private val callbackManager = CallbackManager.Factory.create()

    override val socialType: SocialType
        get() = SocialType.FACEBOOK

    override val loginRequest: AnalyticsEvent.LoginState?
        get() = null
    override val logoutRequest: AnalyticsEvent.LoginState?
        get() = null

    override fun validate(): Pair<Boolean, String> = Pair(true, "")

    override fun isSilentLogin(): Boolean = true

    override fun onSaveUserInfo(userInfo: UserInfo) {
        LoginManager.getInstance().logOut()
    }

    override fun login(activity: FragmentActivity) {
        super.login(activity)
        val token = AccessToken.getCurrentAccessToken()
        when (val action = socialAction) {
            is SocialAction.LOGIN -> signIn(activity)
            is SocialAction.GET_PROFILE -> fetchProfile(token)
            is SocialAction.GET_FRIENDS -> fetchFriends(token)
            else -> callback?.onCancelled(loginType, action.toString())
        }
    }

    private fun signIn(activity: FragmentActivity) {
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                callback?.onSocialUserInfo(
                    SocialUserInfo(accessToken = result.accessToken.token, loginType = loginType)
                )
            }

            override fun onCancel() {
                callback?.onVerifyError(loginType, ErrorMessages.CANCELLED.format(loginType.getErrorResourceMode()))
            }

            override fun onError(error: FacebookException) {
                callback?.onLoginError(loginType, error.message ?: "")
            }
        })
        LoginManager.getInstance().logIn(activity, callbackManager, emptyList())
    }

    private fun fetchProfile(token: AccessToken?) {
        GraphRequest.newMeRequest(token) { _, response ->
            val error = response?.error
            if (error != null) {
                callback?.onRegisterError(loginType, error.errorMessage ?: "")
            } else {
                callback?.onSocialUserInfoUpdated(
                    SocialUserInfo(accessToken = token?.token ?: "", loginType = loginType)
                )
            }
        }.executeAsync()
    }

    private fun fetchFriends(token: AccessToken?) {
        GraphRequest.newMyFriendsRequest(token) { friends, response ->
            val error = response?.error
            if (error != null) {
                callback?.onLoginError(loginType, error.errorMessage ?: "")
            } else {
                callback?.onFriendsList((friends ?: org.json.JSONArray()).let { array ->
                    List(array.length()) { SocialUserInfo(loginType = loginType) }
                })
            }
        }.executeAsync()
    }
}
