package vng.com.sdk.internal.core.social

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.share.Sharer
import com.facebook.share.model.GameRequestContent
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.GameRequestDialog
import com.facebook.share.widget.ShareDialog
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject
import vng.com.sdk.core.data.models.GetFriendsSocialType
import vng.com.sdk.core.data.models.InviteFriendsSocialType
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialFriendType
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.AnalyticsEvent
import vng.com.sdk.internal.ErrorMessages
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction

/**
 * Facebook through its login and share libraries: LOGIN signs in with the read permissions of the
 * profile's and the friends' fields and reports the token (a cancelled sign-in as the other
 * channels report one, a verify error), GET_PROFILE and GET_FRIENDS (from the caller's offset, at
 * most its count) ask the Graph API for those fields with the current token (with none, the
 * library answers the error), SHARE_TO_SOCIAL shows the share dialog with the link (feed: in the
 * feed dialog) and quote, or the photo and caption, and reports the result (onResult) or, on cancel
 * and error, onCancelled (with the error's message), INVITE_FRIENDS shows the game request dialog
 * and reports the recipients (onFriendIds) or, on cancel and error, onTimeout. LOGIN, share and
 * invite answer from the activity result, which the library receives through the activity's result
 * registry into [callbackManager]. Sign-out logs the library out. Other actions are reported as
 * cancelled.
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
            is SocialAction.GET_FRIENDS -> fetchFriends(token, action.friendsType as GetFriendsSocialType.Facebook)
            is SocialAction.SHARE_TO_SOCIAL -> share(activity, action.socialShareType)
            is SocialAction.INVITE_FRIENDS -> invite(activity, action.inviteType)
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
        LoginManager.getInstance().logIn(activity, callbackManager, PERMISSIONS)
    }

    private fun share(activity: FragmentActivity, shareType: ShareType) {
        val dialog = ShareDialog(activity)
        dialog.registerCallback(callbackManager, dialogCallback<Sharer.Result>({ callback?.onResult(it) }) {
            callback?.onCancelled(loginType, it)
        })
        when (shareType) {
            is ShareType.FacebookLink -> dialog.show(linkContent(shareType.redirectLink, shareType.description))
            is ShareType.FacebookFeed ->
                dialog.show(linkContent(shareType.redirectLink, shareType.description), ShareDialog.Mode.FEED)
            is ShareType.FacebookPhoto -> dialog.show(
                SharePhotoContent.Builder()
                    .addPhoto(SharePhoto.Builder().setImageUrl(shareType.imageURI).setCaption(shareType.title).build())
                    .build()
            )
            else -> callback?.onCancelled(loginType, shareType.toString())
        }
    }

    private fun linkContent(link: String?, quote: String?): ShareLinkContent =
        ShareLinkContent.Builder().setContentUrl(link?.let { Uri.parse(it) }).setQuote(quote).build()

    private fun invite(activity: FragmentActivity, inviteType: InviteFriendsSocialType) {
        val dialog = GameRequestDialog(activity)
        dialog.registerCallback(callbackManager, dialogCallback<GameRequestDialog.Result>({ callback?.onFriendIds(it.requestRecipients) }) {
            callback?.onTimeout(loginType, it)
        })
        val invite = inviteType as InviteFriendsSocialType.Facebook
        dialog.show(
            GameRequestContent.Builder()
                .setMessage(invite.message)
                .setFilters(
                    when (invite.friendType) {
                        SocialFriendType.ALL_USERS -> GameRequestContent.Filters.EVERYBODY
                        SocialFriendType.APP_NON_USERS -> GameRequestContent.Filters.APP_NON_USERS
                    }
                )
                .build()
        )
    }

    /** A dialog's result to [succeeded]; a cancel to [failed] with no message, an error with its message. */
    private fun <R> dialogCallback(succeeded: (R) -> Unit, failed: (String) -> Unit) = object : FacebookCallback<R> {
        override fun onSuccess(result: R) = succeeded(result)

        override fun onCancel() = failed("")

        override fun onError(error: FacebookException) = failed(error.message ?: "")
    }

    private fun fetchProfile(token: AccessToken?) {
        GraphRequest.newMeRequest(token) { user, response ->
            val error = response?.error
            if (error != null) {
                callback?.onRegisterError(loginType, error.errorMessage ?: "")
            } else {
                callback?.onSocialUserInfoUpdated(userInfo(user, token?.token ?: ""))
            }
        }.apply { parameters = Bundle().apply { putString("fields", FIELDS) } }.executeAsync()
    }

    /** The friends from [type]'s offset, at most its count (the Graph API's offset and limit). */
    private fun fetchFriends(token: AccessToken?, type: GetFriendsSocialType.Facebook) {
        GraphRequest.newMyFriendsRequest(token) { friends, response ->
            val error = response?.error
            if (error != null) {
                callback?.onLoginError(loginType, error.errorMessage ?: "")
            } else {
                callback?.onFriendsList((friends ?: org.json.JSONArray()).let { array ->
                    List(array.length()) { userInfo(array.optJSONObject(it), null) }
                })
            }
        }.apply {
            parameters = Bundle().apply {
                putString("fields", FIELDS)
                putInt("offset", type.offset)
                putInt("limit", type.count)
            }
        }.executeAsync()
    }

    /** A Graph user's [FIELDS] (the picture's URL as the avatar), with the [accessToken] given. */
    private fun userInfo(user: JSONObject?, accessToken: String?) = SocialUserInfo(
        userID = user?.optString("id"),
        name = user?.optString("name"),
        email = user?.optString("email"),
        birthday = user?.optString("birthday"),
        gender = user?.optString("gender"),
        avatarImageURL = user?.optJSONObject("picture")?.optJSONObject("data")?.optString("url"),
        loginType = loginType,
        accessToken = accessToken,
    )

    private companion object {
        /** The Graph user fields the profile and the friends are asked for. */
        const val FIELDS = "id,name,email,birthday,gender,picture"

        /** The read permissions of those fields: public profile (id, name, picture), email, birthday, gender, friends. */
        val PERMISSIONS = listOf("public_profile", "email", "user_birthday", "user_gender", "user_friends")
    }
}
