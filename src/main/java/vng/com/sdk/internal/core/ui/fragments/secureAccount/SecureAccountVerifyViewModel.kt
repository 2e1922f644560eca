/*
 * Reads the stored login state and, for its last user info, runs a use case that either starts a
 * secure-account check or submits a password. Each result is republished through a shared flow
 * that the UI collects. Both actions read userConfig asynchronously through withData in
 * viewModelScope, and they do nothing when lastUserInfo is null. The attempt count and the
 * remember flag live only in this object, and restoreState reloads the remember flag.
 */
package vng.com.sdk.internal.core.ui.fragments.secureAccount

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.guard.NativeCrypto
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.internal.CoroutineRequest
import vng.com.sdk.internal.InitSecureAccountUseCase
import vng.com.sdk.internal.LoginState
import vng.com.sdk.internal.SecureRepoUseCase
import vng.com.sdk.internal.SubmitCredentialsRequest
import vng.com.sdk.internal.UserGameData
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SecureInfo
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.emitValue
import vng.com.sdk.internal.core.helper.extensions.withData
import vng.com.sdk.internal.core.ui.base.UseCaseViewModel

class SecureAccountVerifyViewModel @Inject constructor(
    val gameInfo: GameInfo,
    private val initSecureAccountUseCase: InitSecureAccountUseCase,
    private val invalidateSecureAccountUseCase: SecureRepoUseCase,
    val userConfig: EncryptedDataStoreSerializer<LoginState>
) : UseCaseViewModel(initSecureAccountUseCase) {

    /**
     * A MutableSharedFlow built with no arguments has no replay, so a collector only sees results
     * emitted after it subscribes.
     */
    private val _secureInfo = MutableSharedFlow<Resource<SecureInfo>>()

    val secureInfoFlow = _secureInfo.asSharedFlow()
    /**
     * The first item of each Pair is the remember flag passed to submitCredentials, which tells
     * collectors which choice a result belongs to.
     */
    private val _submittedCredentials = MutableSharedFlow<Pair<Boolean, Resource<String>>>()
    val submittedCredentialsFlow = _submittedCredentials.asSharedFlow()

    var attemptCount = 0

    fun incrementAttempts() {
        attemptCount++
    }

    /**
     * This turns true on the third counted attempt, for example after three incrementAttempts
     * calls, because 3 >= 3. No code here ever resets attemptCount.
     */
    val isAttemptLimitReached: Boolean
        get() = attemptCount >= 3

    var rememberAccount: Boolean = false


    fun initSecureAccount() {
        userConfig.withData(CoroutineRequest(viewModelScope, { data ->
            data.lastUserInfo?.let {
                // Each call starts a new collection in viewModelScope, so repeated calls run side
                // by side until the scope is cleared.
                initSecureAccountUseCase.execute(UserGameData(it, gameInfo))
                    .onEach { result -> _secureInfo.emitValue(result) }.launchIn(viewModelScope)
            }
        }))
    }


    override fun restoreState(savedStateHandle: SavedStateHandle) {
        super.restoreState(savedStateHandle)
        // If the saved key is absent, the flag falls back to false.
        rememberAccount = savedStateHandle[NativeCrypto.htr(13807)] ?: false
    }

    fun submitCredentials(password: String, remember: Boolean = false) {
        userConfig.withData(CoroutineRequest(viewModelScope, { data ->
            data.lastUserInfo?.let {
                // The remember value is sent with the request and is also echoed into the emitted
                // Pair.
                invalidateSecureAccountUseCase.execute(SubmitCredentialsRequest(it, gameInfo, password, remember))
                    .onEach { result -> _submittedCredentials.emitValue(Pair(remember, result)) }
                    .launchIn(viewModelScope)
            }
        }))
    }
}
