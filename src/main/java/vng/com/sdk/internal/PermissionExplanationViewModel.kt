package vng.com.sdk.internal

import androidx.lifecycle.SavedStateHandle
import javax.inject.Inject

/**
 * View model of PermissionExplanationView. The dialog draws everything from its arguments, so
 * there is no state to restore.
 */
class PermissionExplanationViewModel @Inject constructor() : BaseViewModel() {
    override fun restoreState(savedStateHandle: SavedStateHandle) {}
}
