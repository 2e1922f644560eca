/*
 * Holds the guest-login state for GuestLoginFragment. loginAsGuest runs the social-user-creation
 * use case with game info and only a guest login type, and passes each Resource it yields to
 * resultFlow. isLoading is a plain flag that the fragment sets before it closes and reads in
 * goBack.
 */
package vng.com.sdk.internal.core.ui.fragments.login.guest

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.LoginParam
import vng.com.sdk.internal.CreateUserFromSocialUseCase
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.ui.base.UseCaseViewModel

class GuestLoginViewModel @Inject constructor(
    private val createUserFromSocialUseCase: CreateUserFromSocialUseCase,
    private val gameInfo: GameInfo
) : UseCaseViewModel() {
    /**
     * Starts false; only setLoading changes it, and nothing here resets it after it has been set
     * to true.
     */
    private var isLoading = false
    /**
     * Has no replay, so results emitted before the fragment starts collecting are lost.
     */
    private val mutableResultFlow = MutableSharedFlow<Resource<UserInfo>>()
    val resultFlow: SharedFlow<Resource<UserInfo>> = mutableResultFlow.asSharedFlow()

    /**
     * Each call launches a separate request in viewModelScope, so calling again before the first
     * request finishes puts both requests' results on resultFlow.
     */
    fun loginAsGuest() {
        viewModelScope.launch {
            val loginResult =
                createUserFromSocialUseCase.execute(LoginParam(gameInfo, SocialUserInfo(loginType = LoginType.GUEST)))
            loginResult.collect { mutableResultFlow.emit(it) }
        }
    }

    fun isLoading() = isLoading

    fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
    }
}
