package vng.com.sdk.internal.core.ui.fragments.updateUser

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.internal.UpdateExtInfoParam
import vng.com.sdk.internal.UpdateExtInfoUseCase
import vng.com.sdk.internal.core.data.models.RegisterExtInfo
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.emitValue
import vng.com.sdk.internal.core.ui.base.UseCaseViewModel

/**
 * The user asked to fill in their extra register fields, and whether they may skip it.
 */
class UpdateUserInfo(val byPass: Boolean?, val registerInfos: List<RegisterExtInfo>?)

/**
 * Holds the register fields of the update-user screen and sends the edited values with the
 * update-ext-info request.
 */
class UpdateUserViewModel @Inject constructor(
    private val updateExtInfoUseCase: UpdateExtInfoUseCase
) : UseCaseViewModel(updateExtInfoUseCase) {

    /** Null until restoreState finds one in the screen's arguments. */
    var currentUserInfo: UpdateUserInfo? = null

    val registerInfos: List<RegisterExtInfo>?
        get() = currentUserInfo?.registerInfos

    private val mutableResourceState = MutableSharedFlow<Resource<String>>()
    val resourceState = mutableResourceState.asSharedFlow()

    override fun restoreState(savedStateHandle: SavedStateHandle) {
        super.restoreState(savedStateHandle)
        currentUserInfo = savedStateHandle[UPDATE_USER_INFO]
    }

    /** Sends the fields as edited; each call starts its own request. */
    fun submit() {
        updateExtInfoUseCase
            .execute(UpdateExtInfoParam(registerInfos.orEmpty()))
            .onEach { mutableResourceState.emitValue(it) }
            .launchIn(viewModelScope)
    }

    companion object {
        /** Argument key of the [UpdateUserInfo] the screen is opened with. */
        const val UPDATE_USER_INFO = "updateUserInfo"
    }
}
