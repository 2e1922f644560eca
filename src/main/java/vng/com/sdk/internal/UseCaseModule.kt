/*
 * Tells Dagger which concrete use case to inject for each abstract use case type. The abstract
 * @Binds methods alias classes Dagger can build itself. The companion's @Provides methods
 * construct the others by hand, from the repository or request Dagger passes in, and two of them
 * take no argument at all. None carries a scope annotation, so each of these provisions builds a
 * new use case per injection.
 */
package vng.com.sdk.internal

import dagger.Binds
import dagger.Module
import dagger.Provides
import vng.com.sdk.internal.core.domain.usecases.GuestForgotPasswordUseCase
import vng.com.sdk.internal.core.domain.usecases.LoginUseCase
import vng.com.sdk.internal.core.domain.usecases.MappingGuestUseCase
import vng.com.sdk.internal.core.domain.usecases.PopupLoginUseCase
import vng.com.sdk.internal.core.domain.usecases.PurchaseUseCase
import vng.com.sdk.internal.core.domain.usecases.RecoveryUseCase
import vng.com.sdk.internal.core.domain.usecases.SessionUseCase
import vng.com.sdk.internal.core.domain.usecases.TranslateUseCase
import vng.com.sdk.internal.core.domain.usecases.ForgotPasswordUseCase

/**
 * The use cases the view models, trackers and handlers ask for by their abstract type: each one
 * is its implementation, built on the repository ServiceModule gives for it.
 */
@Module
abstract class UseCaseModule {
    @Binds
    abstract fun bindIpInfoUseCase(useCase: IpInfoUseCase): BaseIpInfoUseCase

    @Binds
    abstract fun bindRewardUseCase(useCase: RewardUseCase): RepositoryUseCase2

    @Binds
    abstract fun bindAiHelpUseCase(useCase: AIHelpUseCase): BaseAiHelpUseCase

    @Binds
    abstract fun bindBootUseCase(useCase: BootInfoUseCase): BootUseCase

    @Binds
    abstract fun bindLatencyTrackingUseCase(useCase: LatencyTrackingUseCase): BaseRepositoryUseCase

    companion object {
        @Provides
        fun providePopupLoginUseCase(repository: PopupLoginRepository): BasePopupLoginUseCase =
            PopupLoginUseCase(repository)

        @Provides
        fun provideCreateUserFromSocialUseCase(repository: UserInfoRepository): CreateUserFromSocialUseCase = LoginUseCase(repository)

        @Provides
        fun provideEventButtonUseCase(repository: EventButtonRepository): BaseEventButtonUseCase =
            EventButtonUseCase(repository)

        @Provides
        fun provideTranslateUseCase(repository: TranslateRepository): StringRepoUseCase = TranslateUseCase(repository)

        @Provides
        fun providePassLogUseCase(repository: StringUseCase): RepositoryBackedUseCase = PassLogUseCase(repository)

        /**
         * AccountUseCase also backs provideVerifyUseCase, so purchases and receipt verification go
         * through the same repository type.
         */
        @Provides
        fun providePurchaseUseCase(repository: AccountUseCase): RepositoryUseCase = PurchaseUseCase(repository)

        @Provides
        fun provideConfigUseCase(repository: ConfigRepository): SecureRepoUseCase = ConfigRepositoryUseCase(repository)

        @Provides
        fun provideRecoveryGuestUseCase(repository: RecoveryGuestRequestHandler): RecoveryGuestUseCase =
            RecoveryUseCase(repository)

        @Provides
        fun provideForgotPasswordUseCase(repository: ForgotPasswordHandler): BaseForgotPasswordUseCase =
            ForgotPasswordUseCase(repository)

        @Provides
        fun provideGuestForgotPasswordUseCase(repository: ForgotPasswordRepository): BaseGuestForgotPasswordUseCase =
            GuestForgotPasswordUseCase(repository)

        @Provides
        fun provideSendLogUseCase(repository: SendLogRepository): BaseSendLogUseCase = SendLogUseCase(repository)

        @Provides
        fun provideMappingGuestUseCase(repository: MappingGuestRepository): MappingGuestUseCase =
            MappingGuestUseCase(repository)

        /**
         * The UpdateExtInfoRequest is created with new rather than by Dagger, so this provision
         * needs nothing from the graph.
         */
        @Provides
        fun provideUpdateExtInfoUseCase(): UpdateExtInfoUseCase = SessionUseCase(UpdateExtInfoRequest())

        @Provides
        fun provideVerifyUseCase(repository: AccountUseCase): SocialBaseUseCase = VerifyUseCase(repository)

        /**
         * LoginOutcomeUseCase is built with no repository or request passed in.
         */
        @Provides
        fun provideSecureActionUseCase(): SecureActionUseCase = LoginOutcomeUseCase()

        @Provides
        fun provideUpdateUserFromSocialUseCase(request: UpdateUserRequest): UpdateUserFromSocialUseCase =
            UpdateUserUseCase(request)

        @Provides
        fun provideAcceptPolicyTrackingUseCase(request: AcceptPolicyRequest): AcceptPolicyTrackingUseCase =
            AcceptPolicyUseCase(request)
    }
}
