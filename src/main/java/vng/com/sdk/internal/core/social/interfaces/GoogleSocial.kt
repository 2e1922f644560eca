/*
 * Runs Google sign-in on top of BaseSocialManager and leaves the actual sign-in, account lookup,
 * profile fetch and storage to subclasses through abstract methods. login asks signInWithStatus
 * first. A valid account leads to signInWithAccount and then fetchUserInfo, an invalid but present
 * account goes straight to fetchUserInfo, and no account ends in handleStatus. loginWithUserInfo
 * refreshes the tokens of a known UserInfo and stores it in the session before reporting it.
 * Failures funnel through handleStatus, which splits them into cancel and error callbacks.
 */
package vng.com.sdk.internal.core.social.interfaces

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.api.Status
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.CoroutineRequest
import vng.com.sdk.internal.ErrorCategory
import vng.com.sdk.internal.ErrorCode
import vng.com.sdk.internal.ErrorMessages
import vng.com.sdk.internal.ExtendInfo
import vng.com.sdk.internal.SdkException
import vng.com.sdk.internal.SocialAccount
import vng.com.sdk.internal.core.helper.extensions.isNotNullOrBlank
import vng.com.sdk.internal.core.helper.extensions.launchRequest
import vng.com.sdk.internal.core.social.BaseSocialManager
import app.guard.rhla

abstract class GoogleSocial : BaseSocialManager() {

    /**
     * Read on first use from social?.clientId. When that is null, the initializer throws a
     * CONFIG_ERROR SdkException, and because lazy keeps no value after a throw, the next access
     * tries again. validate and serverClientId both read through it.
     */
    private val accountName: String by lazy {
        social?.clientId ?: throw SdkException.create(ErrorCategory.CONFIG_ERROR, rhla.htr(14503))
    }

    override fun isAccountRequired(): Boolean = true

    abstract fun signInWithAccount(activity: FragmentActivity, callback: (SocialAccount?) -> Unit)

    abstract fun signInWithStatus(
        activity: FragmentActivity,
        callback: (SocialAccount?, Status) -> Unit
    )

    abstract fun isAccountValid(googleSignInAccount: SocialAccount?): Boolean

    abstract fun fetchUserInfo(
        activity: FragmentActivity,
        googleAccountInfo: SocialAccount?,
        callback: (SocialUserInfo?) -> Unit
    )

    /**
     * Because accountName throws instead of yielding null, this returns false only for a blank
     * client id; a null one surfaces as an exception.
     */
    override fun validate(): Pair<Boolean, String> =  Pair(
            accountName.isNotNullOrBlank(),
            rhla.htr(12884)
        )

    override val socialType: SocialType get() = SocialType.GOOGLE

    override fun login(activity: FragmentActivity) {
        super.login(activity)
        signInWithStatus(activity) { account, status ->

            if (isAccountValid(account)) {
                // Even with a valid account from signInWithStatus, sign-in runs again, and the
                // account handed to this lambda, not the first one, is used for fetching.
                signInWithAccount(activity) {
                    fetchUserInfo(activity, it) {
                        val finalUserInfo = it
                        val cb = callback
                        if (finalUserInfo != null && cb != null) {
                            cb.onSocialUserInfo(finalUserInfo)
                        } else {
                            // A null profile, or no callback to receive it, is reported as an
                            // internal error rather than dropped.
                            handleStatus(Status.RESULT_INTERNAL_ERROR)
                        }
                    }
                }
            } else {
                if (account != null) {
                    fetchUserInfo(activity, account) {
                        val finalUserInfo = it
                        val cb = callback
                        if (finalUserInfo != null && cb != null) {
                            cb.onSocialUserInfo(finalUserInfo)
                        } else {
                            handleStatus(Status.RESULT_INTERNAL_ERROR)
                        }
                    }
                } else {
                    handleStatus(status)
                }
            }
        }
    }

    abstract fun getGoogleAccount(activity: FragmentActivity): SocialAccount?

    /**
     * Login by known user info
     *
     * @param activity current activity
     * @param userInfo current user info
     */
    override fun loginWithUserInfo(
        activity: FragmentActivity,
        userInfo: UserInfo
    ) {
        super.loginWithUserInfo(activity, userInfo)
        val account: SocialAccount? = getGoogleAccount(activity)
        if (isAccountValid(account)) {
            signInWithAccount(activity) {
                fetchUserInfo(activity, it) {
                    if (it != null) {
                        // Only the two tokens are replaced on the caller's UserInfo; other fields
                        // stay as given.
                        userInfo.oauthen = it.userToken
                        userInfo.tokenForBusiness = it.tokenForBusiness

                        // The callback fires only after the session store succeeds, and this
                        // method passes true as its second argument in both branches.
                        scope.launchRequest(
                            { session -> session.setLoginUserInfo(loginType, userInfo) },
                            CoroutineRequest(onSuccess = { callback?.onUserInfo(userInfo, true) })
                        )
                    } else {
                        handleStatus(Status.RESULT_INTERNAL_ERROR)
                    }
                }
            }
        } else {
            // Account is not valid: pass the given user info on
            callback?.onUserInfo(userInfo, true)
        }
    }

    // Check Google sign in status
    private fun handleStatus(resultStatus: Status) {
        // A null message means the user cancelled. The listed service statuses map to a generic
        // GOOGLE_API_ERROR message. Any other status passes its own statusMessage on, which may be
        // null and then also counts as a cancel.
        val errorMsg: String? = when (resultStatus) {
            Status.RESULT_CANCELED -> {
                null
            }

            Status.RESULT_DEAD_CLIENT,
            Status.RESULT_INTERNAL_ERROR,
            Status.RESULT_TIMEOUT,
            Status.RESULT_INTERRUPTED,
            Status(7) -> {
                ErrorMessages.SERVICE_ERROR.format(ExtendInfo(ErrorCode.GOOGLE_API_ERROR))
            }

            else -> {
                resultStatus.statusMessage
            }
        }

        if (errorMsg == null) {
            val errMsg = ErrorMessages.CANCELLED.format(loginType.getErrorResourceMode())
            callback?.onVerifyError(loginType, errMsg)
        } else {
            callback?.onUnknownError(loginType, errorMsg)
        }
    }

    override fun onSaveUserInfo(userInfo: UserInfo) {
        saveUserInfo(userInfo)
    }

    abstract fun saveUserInfo(userInfo: UserInfo?)

    override fun isSilentLogin(): Boolean {
        return true
    }

    val serverClientId: String
        get() = accountName

}
