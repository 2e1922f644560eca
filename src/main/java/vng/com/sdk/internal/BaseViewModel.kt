package vng.com.sdk.internal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

/**
 * Base of every screen's view model, and the value type of ViewModelModule's map. The use cases
 * follow the screen's lifecycle and are released with the model; the saved state handle (the
 * screen's arguments) is handed to [restoreState] once, when ViewModelProviderFactory creates it.
 */
abstract class BaseViewModel(vararg usecases: BaseUseCase<*, *, *, *>) : ViewModel() {

    open var usecases: Array<out BaseUseCase<*, *, *, *>> = usecases

    open fun getUseCases(): Array<out BaseUseCase<*, *, *, *>> = usecases

    open fun setUseCases(useCases: Array<out BaseUseCase<*, *, *, *>>) {
        usecases = useCases
    }

    fun attachLifecycle(lifecycle: Lifecycle) {
        getUseCases().forEach { it.bindLifecycle(lifecycle) }
    }

    fun attachSavedStateHandle(savedStateHandle: SavedStateHandle) {
        restoreState(savedStateHandle)
    }

    /**
     * Reads the screen's arguments back from [savedStateHandle].
     */
    abstract fun restoreState(savedStateHandle: SavedStateHandle)

    /**
     * Whether the screen's root is laid out full size with [getMarginValue] dp on every side
     * instead of being capped in width.
     */
    open fun isMarginMode(): Boolean = false

    open fun getMarginValue(): Int = 0

    /** Page size of a paged list. */
    open fun getLimit(): Int = 0

    /** Whether a paged list has another page to load. */
    open fun hasMore(): Boolean = false

    override fun onCleared() {
        getUseCases().forEach { it.release() }
        super.onCleared()
    }
}
