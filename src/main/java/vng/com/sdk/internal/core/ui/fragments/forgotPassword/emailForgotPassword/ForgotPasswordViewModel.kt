/*
 * Runs the forgot-password use case for one email and passes on each Resource it produces through
 * a shared flow that the fragment collects. The injected gameInfo is sent along with every
 * request.
 */
package vng.com.sdk.internal.core.ui.fragments.forgotPassword.emailForgotPassword

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.internal.BaseForgotPasswordUseCase
import vng.com.sdk.internal.EmailForgotPasswordParam
import vng.com.sdk.internal.core.data.models.ForgotPassword
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.emitValue
import vng.com.sdk.internal.core.ui.base.UseCaseViewModel

class ForgotPasswordViewModel @Inject constructor(
    private val forgotUseCase: BaseForgotPasswordUseCase,
    private val gameInfo: GameInfo
) : UseCaseViewModel() {

    /**
     * The default constructor has no replay, so a collector that subscribes late does not see
     * earlier results.
     */
    private val resultFlow = MutableSharedFlow<Resource<ForgotPassword?>>()
    val sharedResults: SharedFlow<Resource<ForgotPassword?>> = resultFlow.asSharedFlow()

    /**
     * Each call starts a new collection in viewModelScope and leaves earlier ones running, so
     * repeated calls can interleave their results on the same flow.
     */
    fun requestPasswordReset(email: String) {
        forgotUseCase
            .execute(EmailForgotPasswordParam(gameInfo, email))
            .onEach { resultFlow.emitValue(it) }
            .launchIn(viewModelScope)
    }
}
