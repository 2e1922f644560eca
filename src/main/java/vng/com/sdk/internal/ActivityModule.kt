package vng.com.sdk.internal

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.SavedStateRegistryOwner
import dagger.Module
import dagger.Provides

/**
 * Gives MainSubcomponent the screen it serves: the lifecycle its use cases follow, the owner of
 * its saved state and the arguments that become the view model's SavedStateHandle (all three read
 * by ViewModelProviderFactory).
 */
@Module
class ActivityModule(
    private val lifecycle: Lifecycle,
    private val owner: SavedStateRegistryOwner,
    private val args: Bundle?
) {
    @Provides
    fun provideLifecycle(): Lifecycle = lifecycle

    @Provides
    fun provideSavedStateRegistryOwner(): SavedStateRegistryOwner = owner

    /** Null when the screen was opened without arguments. */
    @Provides
    fun provideArgs(): Bundle? = args
}
