/*
 * Signs a player in with email and password through the shared social-user-creation use case, and
 * keeps the last email used in the encrypted user store so it can be read back later.
 * signInWithEmail first saves the email, then runs the use case and passes each Resource it yields
 * to resultFlow, which the UI collects. fetchUserConfig reads the saved email back through a
 * callback. The login-type and auth-repository overrides supply the values the base login view
 * model asks for.
 */
package vng.com.sdk.internal.core.ui.fragments.login.email

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.CoroutineRequest
import vng.com.sdk.internal.LoginParam
import vng.com.sdk.internal.SecureActionUseCase
import vng.com.sdk.internal.CreateUserFromSocialUseCase
import vng.com.sdk.internal.UserStore
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.extensions.execute
import vng.com.sdk.internal.core.helper.extensions.updateData
import vng.com.sdk.internal.core.ui.fragments.login.main.BaseLoginViewModel

class EmailLoginViewModel @Inject constructor(
    private val createUserFromSocialUseCase: CreateUserFromSocialUseCase,
    private val loginSuccessUseCase: SecureActionUseCase,
    private val userConfig:  EncryptedDataStoreSerializer<UserStore>,
    private val gameInfo: GameInfo
) : BaseLoginViewModel(createUserFromSocialUseCase) {
    override fun getLoginType() = LoginType.EMAIL
    override fun getAuthRepository() = loginSuccessUseCase
    /**
     * Created with no replay or buffer, so a state emitted while nothing collects resultFlow is
     * dropped and never reaches a later collector.
     */
    private val mutableResultFlow = MutableSharedFlow<Resource<UserInfo>>()
    val resultFlow: SharedFlow<Resource<UserInfo>> = mutableResultFlow.asSharedFlow()

    /** Reports a failed email login to the trackers: the event [key] carrying [message]. */
    fun trackError(key: String, message: String) =
        SdkCore.getInstance().analyticsManager.trackEvent(key, hashMapOf(key to message))

    /**
     * Reads the stored config asynchronously and passes the last saved email to callback, or an
     * empty string when none was stored.
     */
    fun fetchUserConfig(callback : (String) -> Unit){
        userConfig.execute(CoroutineRequest( block = {
            callback.invoke(it.emailLastLogin.orEmpty())
        }))
    }

    fun signInWithEmail(email: String, password: String) {
        viewModelScope.launch {
            // The email is saved before the login request starts, so it is remembered even when
            // the login then fails.
            userConfig.updateData {
                it.setEmailLastLogin(email)
            }
            val loginResult =
                createUserFromSocialUseCase.execute(LoginParam(gameInfo, SocialUserInfo(email = email, password = password,loginType = getLoginType())))
            // Each state from the use case, loading through result, is emitted in order; emit
            // suspends until every current collector has taken it.
            loginResult.collect { mutableResultFlow.emit(it) }
        }
    }

    // Currently performs no validation.
    fun validateEmail(email: String) {
    }
}
