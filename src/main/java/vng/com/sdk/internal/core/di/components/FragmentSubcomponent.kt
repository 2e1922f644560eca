package vng.com.sdk.internal.core.di.components

import androidx.fragment.app.FragmentActivity
import dagger.BindsInstance
import dagger.Subcomponent
import vng.com.sdk.internal.ActivityModule
import vng.com.sdk.internal.FragmentModule
import vng.com.sdk.internal.MainSubcomponent

/**
 * Subcomponent bound to a specific [FragmentActivity].
 *
 * It installs [FragmentModule] and creates the [MainSubcomponent] for a given [ActivityModule].
 */
@Subcomponent(modules = [FragmentModule::class])
interface FragmentSubcomponent {
    /**
     * Dagger implements this factory method. The passed ActivityModule instance provides that
     * module's bindings to the returned MainSubcomponent, which can also use every binding from
     * this subcomponent and its parents.
     */
    fun createSubcomponent(injectionModule: ActivityModule): MainSubcomponent

    @Subcomponent.Builder
    interface FragmentSubcomponentBuilder {
        /**
         * Binds a specific [FragmentActivity] instance to this subcomponent.
         */
        @BindsInstance
        fun activity(activity: FragmentActivity): FragmentSubcomponentBuilder

        /**
         * Supplies the FragmentModule instance. Dagger requires this call before build() only when
         * it cannot construct the module itself.
         */
        fun module(module: FragmentModule): FragmentSubcomponentBuilder

        /** Builds the Fragment-level subcomponent */
        fun build(): FragmentSubcomponent
    }
}
