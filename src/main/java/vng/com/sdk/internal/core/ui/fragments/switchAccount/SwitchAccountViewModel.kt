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

    /** The last user emitted is kept for the screen, which collects once it is resumed. */
    private val mutableUserInfoFlow = MutableSharedFlow<UserInfo?>(replay = 1)
    val userInfoFlow = mutableUserInfoFlow.asSharedFlow()

    override fun restoreState(savedStateHandle: SavedStateHandle) {
        super.restoreState(savedStateHandle)

        // Emits the current user once per onInit.
        viewModelScope.launch {
            mutableUserInfoFlow.emitSafely(
                SdkCore.getInstance().userInfo
            )
        }
    }

}
