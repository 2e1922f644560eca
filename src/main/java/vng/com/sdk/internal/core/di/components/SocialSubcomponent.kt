package vng.com.sdk.internal.core.di.components

import dagger.BindsInstance
import dagger.Subcomponent
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.LoginCallback
import vng.com.sdk.internal.SocialNetworkModule
import vng.com.sdk.internal.SocialProvidersModule
import vng.com.sdk.internal.SocialSessionHelper
import vng.com.sdk.internal.SocialUiModule

/**
 * A Dagger [Subcomponent] bound to a [SocialType] and an optional [LoginCallback],
 * used to inject the [SocialSessionHelper].
 */
@Subcomponent(
    modules = [
        SocialProvidersModule::class,
        SocialUiModule::class,
        SocialNetworkModule::class,
    ],
)
/**
 * Each built instance carries one SocialType and at most one LoginCallback. Bindings from the
 * three modules can depend on both, so a different provider needs a new build.
 */
interface SocialSubcomponent {
    /**
     * Injects dependencies into the [SocialSessionHelper] instance.
     * @param socialManager The helper responsible for managing social sessions.
     */
    fun injectSocialManager(socialManager: SocialSessionHelper)

    /**
     * setSocialType must be called before build(). The listener parameter is nullable, so any
     * injection site that requests the LoginCallback must accept null.
     */
    @Subcomponent.Builder
    interface SocialSubcomponentBuilder {
        /**
         * Binds a specific [SocialType] instance to the subcomponent.
         * @param socialType The type of social provider.
         * @return The builder for chaining.
         */
        @BindsInstance
        fun setSocialType(socialType: SocialType): SocialSubcomponentBuilder

        /**
         * Binds a [LoginCallback] listener to the subcomponent.
         * @param listener The callback to handle social authentication results.
         * @return The builder for chaining.
         */
        @BindsInstance
        fun setListener(listener: LoginCallback? = null): SocialSubcomponentBuilder

        /** Builds the concrete [SocialSubcomponent] instance. */
        fun build(): SocialSubcomponent
    }
}
