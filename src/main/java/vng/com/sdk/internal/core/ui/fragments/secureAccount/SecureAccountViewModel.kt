/*
 * Holds the SecureInfo restored from saved state and sends account-securing requests built from
 * the form input. submitSecureInfo first reads the stored LoginState through userConfig. Only if
 * that state has a last user does it run the use case and forward each emitted Resource to
 * results. With no last user nothing is emitted, so the collecting screen gets no reply.
 */
package vng.com.sdk.internal.core.ui.fragments.secureAccount

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.guard.NativeCrypto
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.internal.CoroutineRequest
import vng.com.sdk.internal.LinkingResult
import vng.com.sdk.internal.LoginState
import vng.com.sdk.internal.SecureAccountDefaults
import vng.com.sdk.internal.SecureAccountUseCase
import vng.com.sdk.internal.SessionRequest
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SecureInfo
import vng.com.sdk.internal.core.data.models.SecureInput
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.emitValue
import vng.com.sdk.internal.core.helper.extensions.runRequest
import vng.com.sdk.internal.core.ui.base.UseCaseViewModel

class SecureAccountViewModel @Inject constructor(
    private val userConfig: EncryptedDataStoreSerializer<LoginState>,
    private val gameInfo: GameInfo,
    private val secureAccountUseCase: SecureAccountUseCase
) : UseCaseViewModel() {

    private val mutableResults = MutableSharedFlow<Resource<LinkingResult>>()
    val results: SharedFlow<Resource<LinkingResult>> = mutableResults.asSharedFlow()

    /**
     * Stays null until restoreState finds a value under its key; the fragment reads it to get the
     * session id.
     */
    var secureInfo: SecureInfo? = null

    override fun restoreState(savedStateHandle: SavedStateHandle) {
        super.restoreState(savedStateHandle)
        secureInfo = savedStateHandle[NativeCrypto.htr(13761)]
    }

    fun submitSecureInfo(sessionId: String, userName: String, password: String, confirmPassword: String) {
        userConfig.runRequest(CoroutineRequest(onSuccess = {
            it.lastUserInfo?.let { userInfo ->
                val securePass = SecureInput(sessionId, userName, password, SecureAccountDefaults.TYPE, confirmPassword)
                // Each submit starts a new collection in viewModelScope, so repeated taps can
                // overlap, and all of them emit into results.
                secureAccountUseCase.execute(SessionRequest(gameInfo, userInfo, securePass)).onEach {
                    mutableResults.emitValue(it)
                }.launchIn(viewModelScope)
            }
        }))
    }
}
