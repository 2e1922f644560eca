package vng.com.sdk.internal.core.ui.fragments.protectGuest

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.CoroutineRequest
import vng.com.sdk.internal.LoginState
import vng.com.sdk.internal.MappingGuestParam
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.MappingGuest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.MappingGuestUseCase
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.currentValue
import vng.com.sdk.internal.core.helper.extensions.emitTo
import vng.com.sdk.internal.core.helper.extensions.updateData
import vng.com.sdk.internal.core.ui.base.UseCaseViewModel

/**
 * View model of the guest protection form: binds an email and password to the guest account of
 * the last login and stores the email on that user.
 */
class ProtectGuestViewModel @Inject constructor(
    private val useCase: MappingGuestUseCase,
    val gameInfo: GameInfo,
    private val userConfig: EncryptedDataStoreSerializer<LoginState>,
) : UseCaseViewModel(useCase) {

    /** No replay: a result emitted while the screen is not collecting is dropped. */
    private val mutableResultState = MutableSharedFlow<Resource<MappingGuest>>()
    val resultState: SharedFlow<Resource<MappingGuest>> = mutableResultState.asSharedFlow()

    /** The user of the last login, read from the store at each access. */
    val loginParams: UserInfo
        get() = userConfig.currentValue().getLastUserInfo() ?: UserInfo()

    fun isGuestAccount(): Boolean = loginParams.loginType == LoginType.GUEST

    /**
     * Runs the mapping use case; the use case checks the email, the password and its
     * confirmation, and every result goes to [resultState].
     */
    fun protectGuest(email: String, password: String, rePassword: String) {
        viewModelScope.launch {
            useCase.execute(
                MappingGuestParam(
                    gameInfo = gameInfo,
                    account = email,
                    password = password,
                    confirmPassword = rePassword,
                    userInfo = userConfig.currentValue().getLastUserInfo(),
                )
            ).collect { emitTo(mutableResultState, it) }
        }
    }

    /** Stores [email] on the last user, then hands that user to [callback] on the main thread (it closes the screen). */
    fun submitEmail(email: String, callback: (UserInfo) -> Unit) {
        val user = loginParams.apply { this.email = email }
        updateData(
            userConfig,
            { state -> state.updateUserInfo(user) },
            CoroutineRequest(viewModelScope, onSuccess = { callback(user) })
        )
    }
}

/** The account type of a user: the name of its login channel. */
val UserInfo.accountType: String
    get() = loginType.value
