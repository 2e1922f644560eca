/*
 * Saved-state ViewModel factory backed by an injected map from view-model class to Provider.
 * create finds a provider for the requested class and builds the model. It then attaches the
 * factory's lifecycle and the SavedStateHandle, and turns lookup or creation failures into
 * INTERNAL SdkExceptions.
 */
package vng.com.sdk.internal

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.guard.rhla
import javax.inject.Inject
import javax.inject.Provider
import vng.com.sdk.internal.core.helper.extensions.CoroutineExtensions

class ViewModelProviderFactory @Inject constructor(
    private val creators: @JvmSuppressWildcards Map<Class<out BaseViewModel>, Provider<BaseViewModel>>,
    private val lifecycle: @JvmSuppressWildcards Lifecycle,
    savedStateRegistryOwner: SavedStateRegistryOwner,
    defaultArgs: Bundle?
): AbstractSavedStateViewModelFactory(savedStateRegistryOwner, defaultArgs) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // Takes the first entry whose key is modelClass or a subtype of it. Asking for
        // BaseViewModel itself matches any entry, and map iteration order decides among several
        // matches.
        val creatorEntry = creators.entries.firstOrNull {
            modelClass.isAssignableFrom(
                it.key
            )
        }

        val creator = creatorEntry?.value
        if (creator != null) {
            try {
                return creator.get()?.apply {
                    attachLifecycle(lifecycle)
                    attachSavedStateHandle(handle)
                } as T
            } catch (ex: Exception) {
                CoroutineExtensions.logException(ex)
                throw SdkException.factory.create(
                    ErrorCategory.INTERNAL,
                    StringBuilder(rhla.htr(5904)).append(modelClass).append(rhla.htr(5905)).toString(),
                    ex
                )
            }

        } else {
            // No entry matched the requested class, so there is no provider to fall back on.
            throw SdkException.factory.create(
                ErrorCategory.INTERNAL,
                StringBuilder(rhla.htr(5906)).append(modelClass).toString()
            )
        }
    }

}
