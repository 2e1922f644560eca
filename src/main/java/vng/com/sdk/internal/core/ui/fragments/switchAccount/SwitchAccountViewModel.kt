package vng.com.sdk.internal.core.ui.fragments.switchAccount

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.extensions.emitSafely
import vng.com.sdk.internal.core.ui.base.UseCaseViewModel
import javax.inject.Inject

class SwitchAccountViewModel @Inject constructor() : UseCaseViewModel() {

    /**
     * No replay is configured, so a value emitted while nothing is collecting is dropped rather
     * than kept for later subscribers.
     */
    private val mutableUserInfoFlow = MutableSharedFlow<UserInfo?>()
    val userInfoFlow = mutableUserInfoFlow.asSharedFlow()

    override fun restoreState(savedStateHandle: SavedStateHandle) {
        super.restoreState(savedStateHandle)

        // Emits the current user once per onInit; a collector that subscribes after this emission
        // does not receive it.
        viewModelScope.launch {
            mutableUserInfoFlow.emitSafely(
                SdkCore.getInstance().userInfo
            )
        }
    }

}
