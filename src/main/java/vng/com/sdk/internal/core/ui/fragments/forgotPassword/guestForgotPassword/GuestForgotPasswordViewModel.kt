/*
 * Runs the guest password-reset use case with the injected game info and the entered email. It
 * republishes each result as a Resource on a shared flow that the fragment collects.
 */
package vng.com.sdk.internal.core.ui.fragments.forgotPassword.guestForgotPassword

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.internal.GuestForgotPasswordParam
import vng.com.sdk.internal.BaseGuestForgotPasswordUseCase
import vng.com.sdk.internal.core.data.models.ForgotPassword
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.CoroutineExtensions.emitAsResource
import vng.com.sdk.internal.core.ui.base.UseCaseViewModel

class GuestForgotPasswordViewModel @Inject constructor(
    private val forgotUseCase: BaseGuestForgotPasswordUseCase,
    private val gameInfo: GameInfo
) :UseCaseViewModel() {

    /**
     * Created with no replay, so a collector that subscribes late sees only later emissions.
     */
    private val _result = MutableSharedFlow<Resource<ForgotPassword>>()
    val resultFlow: SharedFlow<Resource<ForgotPassword>> = _result.asSharedFlow()

    /**
     * Each call launches its own coroutine in viewModelScope, so two calls start two requests
     * whose results both reach resultFlow. The coroutine is cancelled when the view model is
     * cleared.
     */
    fun requestPasswordReset(email:String){
        viewModelScope.launch {
            // Each value the use case emits is passed through emitAsResource in order.
            forgotUseCase.execute(GuestForgotPasswordParam(gameInfo,email)).collect {
                _result.emitAsResource(it)
            }
        }
    }

}
