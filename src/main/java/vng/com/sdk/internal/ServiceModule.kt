/*
 * Tells Dagger which concrete class to build for each abstract repository, request or source type
 * that the graph asks for. Each provider carries no scope annotation, so Dagger calls it again for
 * every injection, and every consumer gets a fresh instance with no shared state. Because each
 * return type is bound here, a second provider of the same type anywhere in the component would be
 * a duplicate binding error.
 */
package vng.com.sdk.internal

import dagger.Module
import dagger.Provides
import vng.com.sdk.internal.core.data.repositories.BootInfoRepository
import vng.com.sdk.internal.core.data.repositories.ExpiringStringRepository
import vng.com.sdk.internal.core.data.repositories.IpInfoRepository

/**
 * The repositories the use cases are built on and the data sources field-injected into the
 * repositories: each abstract type the graph asks for, as the one class that implements it.
 */
@Module
class ServiceModule {
    @Provides
    fun provideIpInfoRepository(): BaseIpInfoRepository = IpInfoRepository()

    @Provides
    fun provideStringRepository(): StringUseCase = ExpiringStringRepository()

    @Provides
    fun provideAccountRepository(): AccountUseCase = ServiceBinder()

    @Provides
    fun provideForgotPasswordRepository(): ForgotPasswordHandler = ForgotPasswordRepositoryImpl()

    @Provides
    fun provideRecoveryGuestRepository(): RecoveryGuestRequestHandler = RecoveryGuestHandler()

    @Provides
    fun provideRemoteDataSource(): RemoteDataSource = SdkConfigLoader()

    @Provides
    fun providePopupLoginRepository(): PopupLoginRepository = PopupLoginRepositoryImpl()

    @Provides
    fun provideBootInfoRequest(): BaseBootInfoRequest = BootInfoRequest()

    @Provides
    fun provideCountryRequest(): BaseCountryRequest = CountryRequest()

    @Provides
    fun provideForgotPasswordRequest(): BaseForgotPasswordRequest = ForgotPasswordRequest()

    @Provides
    fun provideTranslateRepository(): TranslateRepository = TranslateRepository()

    @Provides
    fun provideTranslateCall(): BaseTranslateCall = FreeTranslateCall()

    /**
     * ResultRepositoryImpl arrives with its lateinit loader unset. Its inject must run through the
     * RepositorySubcomponent before createItems or fetchResult reads that loader, or they throw
     * UninitializedPropertyAccessException.
     */
    @Provides
    fun provideResultRepository(): ResultRepository = ResultRepositoryImpl()

    @Provides
    fun provideSecureInfoRepository(): BaseInjectable = SecureInfoFeature()

    /**
     * Unlike the others, this returns the instance Dagger supplies, so BootInfoSettingsSource must
     * itself be constructible by the graph.
     */
    @Provides
    fun provideBootInfoLocalSource(source: BootInfoSettingsSource): BootInfoLocalSource = source

    @Provides
    fun providePopupLoginApi(): PopupLoginApiBase = PopupLoginApi()

    @Provides
    fun provideBootInfoRepository(): BaseBootInfoComponent = BootInfoRepository()

    @Provides
    fun provideSendLogRepository(): SendLogRepository = LogRepository()

    @Provides
    fun provideUserInfoRepository(): UserInfoRepository = UserInfoRepositoryImpl()

    @Provides
    fun provideConfigRepository(): ConfigRepository = ConfigRepository()

    @Provides
    fun provideEventButtonRepository(): EventButtonRepository = EventRepository()

    @Provides
    fun provideMappingGuestRepository(): MappingGuestRepository = MappingGuestRepositoryImpl()
}
