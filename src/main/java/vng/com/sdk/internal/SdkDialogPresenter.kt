package vng.com.sdk.internal

import androidx.lifecycle.SavedStateHandle
import javax.inject.Inject

/**
 * View model of SdkDialogView. The dialog draws everything from its arguments, so there is no
 * state to restore.
 */
class SdkDialogPresenter @Inject constructor() : BaseViewModel() {
    override fun restoreState(savedStateHandle: SavedStateHandle) {}
}
