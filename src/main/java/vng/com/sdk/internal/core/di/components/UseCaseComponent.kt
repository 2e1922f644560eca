package vng.com.sdk.internal.core.di.components

import dagger.Subcomponent

/**
 * A child graph of [AppComponent] with no injection targets of its own yet; every binding comes
 * from the parent.
 */
@Subcomponent
interface UseCaseComponent {
    @Subcomponent.Builder
    interface UseCaseComponentBuilder {
        fun build(): UseCaseComponent
    }
}
