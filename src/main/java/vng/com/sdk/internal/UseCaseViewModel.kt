/*
 * Base view model that hands its use cases to BaseViewModel and keeps no saved state, so
 * restoreState does nothing.
 */
package vng.com.sdk.internal

import androidx.lifecycle.SavedStateHandle

import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

internal abstract class UseCaseViewModel(vararg override var usecases: BaseUseCase<*, *, *, *>) :
    BaseViewModel(*usecases) {
    override fun restoreState(savedStateHandle: SavedStateHandle) {
        // Nothing to restore.
    }
}
