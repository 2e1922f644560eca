/*
 * Keeps a permission list and two flags from the saved state and turns each request into results
 * on a shared flow. restoreState has to run before requestPermissions, or the request goes out
 * with an empty list and both flags false. results is built with no replay, so values emitted
 * while nobody collects are lost.
 */
package vng.com.sdk.internal.core.ui.fragments.permission

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.internal.PermissionRequest
import vng.com.sdk.internal.PermissionResult
import vng.com.sdk.internal.PermissionUseCase
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.emit
import vng.com.sdk.internal.core.ui.base.BaseActivity
import vng.com.sdk.internal.core.ui.base.UseCaseViewModel
import app.guard.rhla

class PermissionViewModel @Inject constructor(
    private val permissionUseCase: PermissionUseCase
) : UseCaseViewModel() {

    /**
     * Restored from saved state, sent with each request, and read by the fragment when it
     * finishes.
     */
    var granted: Boolean = false
    private var forceRequest: Boolean = false

    private val permissions: MutableList<String> = mutableListOf()

    private var mutableResults: MutableSharedFlow<Resource<PermissionResult>> =
        MutableSharedFlow()

    val results: SharedFlow<Resource<PermissionResult>> = mutableResults.asSharedFlow()

    override fun restoreState(savedStateHandle: SavedStateHandle) {
        super.restoreState(savedStateHandle)
        savedStateHandle.get<Array<String>>(rhla.htr(12334))?.let {
            // Appends rather than replaces, so entries from any earlier call stay in the list.
            permissions.addAll(it.toMutableList())
        }
        // A missing key leaves the flag false; the same holds for forceRequest below.
        granted = savedStateHandle.get<Boolean>(rhla.htr(12335)) ?: false
        forceRequest = savedStateHandle.get<Boolean>(rhla.htr(12336)) ?: false
    }

    /**
     * Each call starts its own collection in viewModelScope, and earlier collections keep running
     * alongside it.
     */
    fun requestPermissions(activity: BaseActivity<*, *>) {
        permissionUseCase.requestPermissions(PermissionRequest(activity, permissions, granted, forceRequest))
            .onEach { emit(mutableResults, it) }
            .launchIn(viewModelScope)
    }
}
