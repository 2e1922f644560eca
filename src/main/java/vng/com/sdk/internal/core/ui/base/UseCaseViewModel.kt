/*
 * Base view model that hands its use cases to BaseViewModel, keeps one string restored from saved
 * state, and exposes a loading flag that callers can read but not change. Loading changes are made
 * through setValue inside coroutines launched in viewModelScope.
 */
package vng.com.sdk.internal.core.ui.base

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import vng.com.sdk.internal.BaseViewModel
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase
import vng.com.sdk.internal.core.helper.extensions.setValue

abstract class UseCaseViewModel(vararg usecases: BaseUseCase<*, *, *, *>) : BaseViewModel(*usecases) {

    var savedValue: String? = null

    override fun restoreState(savedStateHandle: SavedStateHandle) {
        // If nothing was saved under this key, savedValue becomes null.
        this.savedValue = savedStateHandle[app.guard.NativeCrypto.htr(17323)]
    }

    override var usecases = usecases

    /**
     * Starts false, and only showLoading and runInitialSetup write to it.
     */
    private val loadingState = MutableStateFlow(false)

    val loading = loadingState.asStateFlow()

    fun showLoading() {
        viewModelScope.launch {
            loadingState.setValue(true)
        }
    }

    /**
     * Puts the screen back to its starting state: nothing restored and not loading.
     */
    fun runInitialSetup() {
        savedValue = null
        viewModelScope.launch {
            loadingState.setValue(false)
        }
    }
}
