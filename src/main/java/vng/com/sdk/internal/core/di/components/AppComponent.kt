package vng.com.sdk.internal.core.di.components

import android.content.Context
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import vng.com.sdk.internal.AnalyticsModule
import vng.com.sdk.internal.CacheModule
import vng.com.sdk.internal.DialogModule
import vng.com.sdk.internal.IronSourceModule
import vng.com.sdk.internal.LocaleModule
import vng.com.sdk.internal.LoginModule
import vng.com.sdk.internal.NetworkModule
import vng.com.sdk.internal.PaymentModule
import vng.com.sdk.internal.PermissionModule
import vng.com.sdk.internal.PreferencesModule
import vng.com.sdk.internal.ServiceModule
import vng.com.sdk.internal.UseCaseModule
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.di.modules.GameModule

/**
 * The root Dagger [Component] of the SDK.
 *
 * It holds the singleton-scoped bindings and exposes the builders of the
 * various [Subcomponent] instances.
 */
@Singleton
@Component(
    modules = [
        PreferencesModule::class,
        GameModule::class,
        PaymentModule::class,
        NetworkModule::class,
        LocaleModule::class,
        CacheModule::class,
        UseCaseModule::class,
        ServiceModule::class,
        DialogModule::class,
        IronSourceModule::class,
        AnalyticsModule::class,
        LoginModule::class,
        PermissionModule::class,
        PermissionModule::class,
    ],
)
interface AppComponent {
    /** Exposes a builder for the [AnalyticsSubcomponent]. */
    fun analyticsComponentBuilder(): AnalyticsSubcomponent.AnalyticsSubcomponentBuilder

    /** Exposes a builder for the [UseCaseComponent]. */
    fun useCaseComponentBuilder(): UseCaseComponent.UseCaseComponentBuilder

    /** Exposes a builder for the [DialogSubcomponent]. */
    fun dialogComponentBuilder(): DialogSubcomponent.DialogSubcomponentBuilder

    /** Injects dependencies into the [SdkCore] class. */
    fun injectApp(settings: SdkCore)

    /** Exposes a builder for the [UseCaseSubcomponent]. */
    fun socketComponentBuilder(): UseCaseSubcomponent.UseCaseSubcomponentBuilder

    /** Exposes a builder for the [CacheSubcomponent]. */
    fun cacheComponentBuilder(): CacheSubcomponent.CacheSubcomponentBuilder

    /** Exposes a builder for the [RepositorySubcomponent]. */
    fun repositoryComponentBuilder(): RepositorySubcomponent.RepositorySubcomponentBuilder

    /** Exposes a builder for the [SocialSubcomponent]. */
    fun socialComponentBuilder(): SocialSubcomponent.SocialSubcomponentBuilder

    /** Exposes a builder for the [FragmentSubcomponent]. */
    fun fragmentComponentBuilder(): FragmentSubcomponent.FragmentSubcomponentBuilder

    /**
     * The [FragmentSubcomponent] builder under the names the screens use. Dagger lets one method
     * create a subcomponent, so these hand on to [fragmentComponentBuilder].
     */
    fun fragmentBuilder(): FragmentSubcomponent.FragmentSubcomponentBuilder = fragmentComponentBuilder()

    fun componentBuilder(): FragmentSubcomponent.FragmentSubcomponentBuilder = fragmentComponentBuilder()

    /** The [UseCaseSubcomponent] builder under the names its injection targets use (see also [builder]). */
    fun passWorkerComponentBuilder(): UseCaseSubcomponent.UseCaseSubcomponentBuilder = socketComponentBuilder()

    fun lifecycleTrackerComponentBuilder(): UseCaseSubcomponent.UseCaseSubcomponentBuilder =
        socketComponentBuilder()

    /** The application Context the graph was built with. */
    val appContext: Context

    /**
     * No module setters are declared, so Dagger must be able to create every listed module on its
     * own.
     */
    @Component.Builder
    interface AppComponentBuilder {
        @BindsInstance
        fun setContext(context: Context): AppComponentBuilder

        /**
         * socketComponentBuilder() returns the UseCaseSubcomponent builder. UseCaseComponent,
         * exposed by useCaseComponentBuilder(), is a different type.
         */
        fun build(): AppComponent
    }
}

/**
 * The [UseCaseSubcomponent] builder under the name its injection targets use. An extension, because
 * the generated DaggerAppComponent has a static builder() of its own that a member would clash with.
 */
fun AppComponent.builder(): UseCaseSubcomponent.UseCaseSubcomponentBuilder = socketComponentBuilder()
