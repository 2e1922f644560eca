/*
 * Gives repository, loader and helper classes their injected members from the root graph only. The
 * subcomponent installs no modules and its builder binds no instances, so every dependency these
 * classes ask for must be provided by the modules of AppComponent. A caller gets the builder from
 * repositoryComponentBuilder(), calls build(), then passes itself to the injectRepository overload
 * that matches its type.
 */
package vng.com.sdk.internal.core.di.components

import dagger.Subcomponent
import vng.com.sdk.internal.ChannelRepository
import vng.com.sdk.internal.ConfigRepository
import vng.com.sdk.internal.EventRepository
import vng.com.sdk.internal.FriendRepository
import vng.com.sdk.internal.ForgotPasswordRepositoryImpl
import vng.com.sdk.internal.LogRepository
import vng.com.sdk.internal.MappingGuestRepositoryImpl
import vng.com.sdk.internal.NoticeRepository
import vng.com.sdk.internal.PopupLoginRepositoryImpl
import vng.com.sdk.internal.ProductRepository
import vng.com.sdk.internal.ProfileRepository
import vng.com.sdk.internal.RecoveryGuestHandler
import vng.com.sdk.internal.ResultRepositoryImpl
import vng.com.sdk.internal.SecureInfoFeature
import vng.com.sdk.internal.SdkConfigLoader
import vng.com.sdk.internal.ServiceBinder
import vng.com.sdk.internal.TokenRepository
import vng.com.sdk.internal.TranslateRepository
import vng.com.sdk.internal.UserInfoRepositoryImpl
import vng.com.sdk.internal.core.data.repositories.BootInfoRepository
import vng.com.sdk.internal.core.data.repositories.ExpiringStringRepository
import vng.com.sdk.internal.core.data.repositories.IpInfoRepository
import vng.com.sdk.internal.core.data.repositories.TimeoutStringRepository

/**
 * A Dagger [Subcomponent] responsible for injecting dependencies into various repository classes.
 * This component ensures that repositories like [ChannelRepository], [FriendRepository],
 * [ProfileRepository], and others receive their required dependencies from the dependency graph.
 */
@Subcomponent(modules = [])
interface RepositorySubcomponent {
    fun injectRepository(repository: SdkConfigLoader)

    fun injectRepository(repository: ProductRepository)

    fun injectRepository(repository: TimeoutStringRepository)

    fun injectRepository(repository: BootInfoRepository)

    fun injectRepository(repository: IpInfoRepository)

    fun injectRepository(repository: ExpiringStringRepository)

    fun injectRepository(repository: PopupLoginRepositoryImpl)

    fun injectRepository(repository: ResultRepositoryImpl)

    fun injectRepository(repository: ServiceBinder)

    fun injectRepository(repository: RecoveryGuestHandler)

    fun injectRepository(repository: ForgotPasswordRepositoryImpl)

    fun injectRepository(repository: ChannelRepository)

    fun injectRepository(repository: FriendRepository)

    fun injectRepository(repository: ProfileRepository)

    fun injectRepository(repository: UserInfoRepositoryImpl)

    fun injectRepository(repository: TokenRepository)

    fun injectRepository(repository: ConfigRepository)

    fun injectRepository(repository: NoticeRepository)

    fun injectRepository(repository: EventRepository)

    fun injectRepository(repository: SecureInfoFeature)

    fun injectRepository(repository: LogRepository)

    fun injectRepository(repository: TranslateRepository)

    /**
     * Passing the same object in again assigns its injected members a second time, with whatever
     * the graph hands out on that call.
     */
    fun injectRepository(repository: MappingGuestRepositoryImpl)

    @Subcomponent.Builder
    interface RepositorySubcomponentBuilder {
        // Each call returns a new subcomponent instance over the same parent graph.
        fun build(): RepositorySubcomponent
    }
}
