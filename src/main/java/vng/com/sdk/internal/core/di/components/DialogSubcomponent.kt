package vng.com.sdk.internal.core.di.components

import dagger.Subcomponent

/**
 * A child graph of [AppComponent] with no injection targets of its own yet; every binding comes
 * from the parent.
 */
@Subcomponent
interface DialogSubcomponent {
    @Subcomponent.Builder
    interface DialogSubcomponentBuilder {
        fun build(): DialogSubcomponent
    }
}
