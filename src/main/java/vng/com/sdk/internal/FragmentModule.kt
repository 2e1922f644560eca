/*
 * Dagger module that takes the fragment manager and activity result registry from the bound
 * FragmentActivity, so injected code uses that activity's instances.
 */
package vng.com.sdk.internal

import androidx.activity.result.ActivityResultRegistry
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import dagger.Module
import dagger.Provides

@Module
object FragmentModule {
    @Provides fun provideFragmentManager(activity: FragmentActivity): FragmentManager {
        return activity.supportFragmentManager
    }

    @Provides fun provideActivityResultRegistry(activity: FragmentActivity): ActivityResultRegistry {
        return activity.activityResultRegistry
    }
}
