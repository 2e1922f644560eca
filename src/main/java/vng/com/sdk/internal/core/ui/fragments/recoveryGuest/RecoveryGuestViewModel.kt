package vng.com.sdk.internal.core.ui.fragments.recoveryGuest

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.LoginState
import vng.com.sdk.internal.LoginRequest
import vng.com.sdk.internal.CoroutineRequest
import vng.com.sdk.internal.RecoveryGuestUseCase
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.RecoveryGuest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.emitTo
import vng.com.sdk.internal.core.helper.extensions.updateData
import vng.com.sdk.internal.core.ui.base.UseCaseViewModel

class RecoveryGuestViewModel @Inject constructor(
    private val useCase: RecoveryGuestUseCase,
    val gameInfo: GameInfo,
    private val userConfig: EncryptedDataStoreSerializer<LoginState>
) : UseCaseViewModel() {


    /**
     * No replay and no extra buffer: a result emitted while nothing collects is dropped, and with
     * collectors present each emit waits until they take it.
     */
    private val mutableEvents = MutableSharedFlow<Resource<RecoveryGuest>>()
    val events: SharedFlow<Resource<RecoveryGuest>> = mutableEvents.asSharedFlow()


    /**
     * Runs the recovery guest use case with the given [email] and [password]
     * and forwards every emitted result to [events].
     *
     * Example:
     * ```
     * viewModel.login("test@example.com", "securePassword123")
     * ```
     *
     * @param email The user's email address.
     * @param password The user's password.
     */
    fun login(email: String, password: String) {
        // Bound to viewModelScope, so collection stops when the ViewModel is cleared; each call
        // starts its own collection, so results from two calls can interleave.
        viewModelScope.launch {
            useCase.execute(
                LoginRequest(gameInfo, email, password)
            ).collect { emitTo(mutableEvents, it as Resource<RecoveryGuest>) }
        }
    }

    /**
     * Updates the user's information in the [LoginState] data store.
     *
     * Example:
     * ```
     * viewModel.updateUserInfo(userData) {
     *     // This callback is triggered after the update
     * }
     * ```
     *
     * @param userInfo The [UserInfo] data to save.
     * @param callback A lambda executed after the data update.
     */
    fun updateUserInfo(userInfo: UserInfo, callback: () -> Unit) {
        // The state is updated under the user's own loginType; callback is passed only as
        // onSuccess, so no failure path triggers it here. It runs on the main thread (viewModelScope):
        // the screen's callback closes the screen.
        updateData(
            userConfig,
            { state -> state.setUserInfo(userInfo.loginType, userInfo) },
            CoroutineRequest(viewModelScope, onSuccess = { callback() })
        )
    }
}
