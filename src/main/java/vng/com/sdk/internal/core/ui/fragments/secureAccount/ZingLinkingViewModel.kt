/*
 * Links a secure account for the user last stored in the encrypted LoginState. updateSecureInfo
 * reads that state through runRequest and, when it holds a lastUserInfo, builds a SessionRequest
 * from the injected GameInfo, that user and the entered credentials. It then runs
 * SecureAccountUseCase and forwards every Resource it emits to results. secureInfo is filled only
 * by restoreState.
 */
package vng.com.sdk.internal.core.ui.fragments.secureAccount

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.internal.LinkingResult
import vng.com.sdk.internal.SecureAccountDefaults
import vng.com.sdk.internal.SecureAccountUseCase
import vng.com.sdk.internal.CoroutineRequest
import vng.com.sdk.internal.LoginState
import vng.com.sdk.internal.SessionRequest
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SecureInfo
import vng.com.sdk.internal.core.data.models.SecureInput
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.emitValue
import vng.com.sdk.internal.core.helper.extensions.runRequest
import vng.com.sdk.internal.core.ui.base.UseCaseViewModel
import app.guard.rhla

class ZingLinkingViewModel @Inject constructor(
    private val userConfig: EncryptedDataStoreSerializer<LoginState>,
    private val gameInfo: GameInfo,
    private val secureAccountUseCase: SecureAccountUseCase,
) : UseCaseViewModel() {

    /**
     * Null until restoreState finds a SecureInfo in the saved state; nothing in this class reads
     * it.
     */
    var secureInfo: SecureInfo? = null
    override fun restoreState(savedStateHandle: SavedStateHandle) {
        super.restoreState(savedStateHandle)
        secureInfo = savedStateHandle.get<SecureInfo>(rhla.htr(13827))
    }

    /**
     * No replay is configured, so a result emitted while nobody collects results is lost to later
     * collectors.
     */
    private val mutableResults = MutableSharedFlow<Resource<LinkingResult>>()
    val results = mutableResults.asSharedFlow()

    fun updateSecureInfo(userName: String, password: String, subject: String) {
        // If the stored state has no lastUserInfo, nothing runs and results gets no value. Each
        // call starts its own collection in viewModelScope, so repeated calls run side by side and
        // stop when the view model is cleared.
        userConfig.runRequest(CoroutineRequest(viewModelScope, { state ->
            state.lastUserInfo?.let { user ->
                secureAccountUseCase.execute(
                    SessionRequest(
                        gameInfo, user,
                        SecureInput(userName, password, subject, SecureAccountDefaults.DEFAULT)
                    )
                ).onEach {
                    mutableResults.emitValue(it)
                }.launchIn(viewModelScope)
            }
        }))
    }
}
