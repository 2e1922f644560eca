/*
 * Runs a ZING-type social login. It reads the last-used user name from encrypted stored login
 * state and saves each newly entered name back there. It then runs the user-creation use case and
 * republishes every Resource that use case emits on resultFlow. The base class gets the same use
 * case through its constructor, and the overrides give it ZING as the login type and the injected
 * SecureActionUseCase.
 */
package vng.com.sdk.internal.core.ui.fragments.login.zing

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.CoroutineRequest
import vng.com.sdk.internal.CreateUserFromSocialUseCase
import vng.com.sdk.internal.LoginParam
import vng.com.sdk.internal.LoginState
import vng.com.sdk.internal.SecureActionUseCase
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.readData
import vng.com.sdk.internal.core.helper.extensions.updateData
import vng.com.sdk.internal.core.ui.fragments.login.main.BaseLoginViewModel

class SocialLoginViewModel @Inject constructor(
    private val gameInfo: GameInfo,
    private val createUserFromSocialUseCase: CreateUserFromSocialUseCase,
    private val loginSuccessUseCase: SecureActionUseCase,
    private val userConfig: EncryptedDataStoreSerializer<LoginState>,
) : BaseLoginViewModel(createUserFromSocialUseCase) {

    /**
     * With default settings this flow keeps no replay and no buffer, so emit suspends until
     * current collectors take each value, and a collector that subscribes late misses earlier
     * results.
     */
    private val mutableResultFlow = MutableSharedFlow<Resource<UserInfo>>()
    val resultFlow: SharedFlow<Resource<UserInfo>> = mutableResultFlow.asSharedFlow()

    override fun getLoginType(): LoginType {
        return LoginType.ZING
    }

    override fun getAuthRepository(): SecureActionUseCase {
        return loginSuccessUseCase
    }

    /** Logs a failed login's [message] as an error under [tag]. */
    fun reportError(tag: String, message: String) = vng.com.sdk.internal.Logger2.error(tag, message)

    /**
     * The stored name reaches callBack asynchronously and may be null; callBack is wired only as
     * the read's onSuccess handler.
     */
    fun requestUserName(
        callBack: (String?) -> Unit,
    ) {
        userConfig.readData(
            CoroutineRequest(onSuccess = {
                callBack(it.zingUserNameLastLogin)
            })
        )
    }

    fun loginWithSocial(
        userName: String,
        accessToken: String,
    ) {
        // Both steps run in viewModelScope, so they are cancelled if the ViewModel is cleared. The
        // name is saved before the login starts, so it is kept even when the login fails.
        viewModelScope.launch {
            // Remember the user name for the next login
            userConfig.updateData {
                it.setZingUserNameLastLogin(userName)
            }
            // The entered user name doubles as the social user ID for the created user.
            val userInfo = SocialUserInfo(
                userID = userName,
                loginType = LoginType.ZING,
                accessToken = accessToken,
            )
            // Each Resource is forwarded in order, and the coroutine stays in collect until the
            // use case's flow completes.
            createUserFromSocialUseCase.execute(
                LoginParam(
                    gameInfo = gameInfo,
                    userInfo = userInfo
                )
            ).collect { mutableResultFlow.emit(it) }
        }
    }


}
