/*
 * Turns an email and two password entries into a SocialUserInfo of email login type, then runs the
 * create-user use case with it and the injected GameInfo. Every Resource the use case emits is
 * forwarded to a shared flow that the screen collects, and each register call starts its own
 * collection feeding that same flow.
 */
package vng.com.sdk.internal.core.ui.fragments.register.emailRegister

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.LoginParam
import vng.com.sdk.internal.CreateUserFromSocialUseCase
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.emitValue
import vng.com.sdk.internal.core.ui.base.UseCaseViewModel

class EmailRegisterViewModel @Inject constructor(
    private val createUserFromSocialUseCase: CreateUserFromSocialUseCase,
    private val gameInfo: GameInfo
) : UseCaseViewModel() {

    /**
     * Created without replay, so results emitted while no one is collecting are not kept for a
     * later collector.
     */
    private val mutableResults = MutableSharedFlow<Resource<UserInfo>>()
    val results = mutableResults.asSharedFlow()

    fun register(email: String, pass: String, rePass: String) {

        val socialUserInfo = SocialUserInfo(
            email = email,
            loginType = LoginType.EMAIL,
            password = pass,
            confirmPassword = rePass
        )

        // The collection lives in viewModelScope, so it is cancelled when the ViewModel is
        // cleared.
        createUserFromSocialUseCase
            .execute(LoginParam(gameInfo, socialUserInfo))
            .onEach { mutableResults.emitValue(it) }
            .launchIn(viewModelScope)
    }
}
