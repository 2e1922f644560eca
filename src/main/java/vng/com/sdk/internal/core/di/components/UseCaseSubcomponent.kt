/*
 * Injects the members of use cases, workers, trackers, migrations, notification handlers and the
 * analytics and socket clients from the root graph alone, since this subcomponent installs no
 * modules and binds no instances. AppComponent reaches the same builder through
 * socketComponentBuilder() and its aliases passWorkerComponentBuilder(),
 * lifecycleTrackerComponentBuilder() and the builder() extension. A caller builds the
 * subcomponent, then passes itself to the inject overload for its own type.
 */
package vng.com.sdk.internal.core.di.components

import dagger.Subcomponent
import vng.com.gtsdk.core.analytic.GTAnalytics
import vng.com.sdk.internal.LoginOutcomeUseCase
import vng.com.sdk.internal.core.helper.PassWorker
import vng.com.sdk.internal.core.migration.base.BaseMigration
import vng.com.sdk.internal.core.notification.push.PushNotification
import vng.com.sdk.internal.core.socket.GameSocketClient
import vng.com.sdk.internal.AIHelpUseCase
import vng.com.sdk.internal.BindAccountUseCase
import vng.com.sdk.internal.ConfigRepositoryUseCase
import vng.com.sdk.internal.EventButtonUseCase
import vng.com.sdk.internal.InviteUseCase
import vng.com.sdk.internal.IpInfoUseCase
import vng.com.sdk.internal.PassLogUseCase
import vng.com.sdk.internal.RewardUseCase
import vng.com.sdk.internal.SendLogUseCase
import vng.com.sdk.internal.ShareUseCase
import vng.com.sdk.internal.SocialUseCase
import vng.com.sdk.internal.VerifyUseCase
import vng.com.sdk.internal.VisibilityUseCase
import vng.com.sdk.internal.core.domain.usecases.ForgotPasswordUseCase
import vng.com.sdk.internal.core.domain.usecases.GuestForgotPasswordUseCase
import vng.com.sdk.internal.core.domain.usecases.LoginUseCase
import vng.com.sdk.internal.core.domain.usecases.SessionLoginUseCase
import vng.com.sdk.internal.core.domain.usecases.MappingGuestUseCase
import vng.com.sdk.internal.core.domain.usecases.MetaAudienceNetworkUseCaseImpl
import vng.com.sdk.internal.core.domain.usecases.PopupLoginUseCase
import vng.com.sdk.internal.core.domain.usecases.ProductUseCase
import vng.com.sdk.internal.core.domain.usecases.ProfileUseCase
import vng.com.sdk.internal.core.domain.usecases.PurchaseUseCase
import vng.com.sdk.internal.core.domain.usecases.RecoveryUseCase
import vng.com.sdk.internal.core.domain.usecases.RequestPermissionsUseCase
import vng.com.sdk.internal.core.domain.usecases.ReviewUseCase
import vng.com.sdk.internal.core.domain.usecases.SessionUseCase
import vng.com.sdk.internal.core.domain.usecases.SubmitTrackingUseCase
import vng.com.sdk.internal.core.domain.usecases.TranslateUseCase
import vng.com.sdk.internal.core.helper.ActivityLifecycleTracker

/**
 * A Dagger [Subcomponent] responsible for injecting dependencies into use case classes.
 */
@Subcomponent
interface UseCaseSubcomponent {
    fun inject(useCase: ConfigRepositoryUseCase)

    fun inject(user: SendLogUseCase)

    fun inject(useCase: MetaAudienceNetworkUseCaseImpl)

    fun inject(activity: SessionUseCase)

    fun inject(useCase: LoginOutcomeUseCase)

    fun inject(useCase: ProductUseCase)

    fun inject(useCase: PurchaseUseCase)

    fun inject(useCase: LoginUseCase)

    fun inject(useCase: vng.com.sdk.internal.InitSecureAccountUseCase)

    fun inject(useCase: vng.com.sdk.internal.SecureAccountUseCase)

    fun inject(useCase: ForgotPasswordUseCase)

    fun inject(useCase: GuestForgotPasswordUseCase)

    fun inject(useCase: ReviewUseCase)

    fun inject(useCase: ProfileUseCase)

    fun inject(useCase: MappingGuestUseCase)

    fun inject(usecase: RequestPermissionsUseCase)

    fun inject(useCase: PopupLoginUseCase)

    fun inject(useCase: RecoveryUseCase)

    fun inject(useCase: SubmitTrackingUseCase)

    fun inject(useCase: TranslateUseCase)

    fun inject(activity: SessionLoginUseCase)

    fun inject(provider: ActivityLifecycleTracker)

    fun inject(shareUseCase: ShareUseCase)

    fun inject(shareUseCase: EventButtonUseCase)

    fun inject(activity: AIHelpUseCase)

    fun inject(useCase: InviteUseCase)

    fun inject(bindingUseCase: BindAccountUseCase)

    fun inject(activity: RewardUseCase)

    fun inject(provider: IpInfoUseCase)

    fun inject(useCase: PassLogUseCase)

    fun inject(useCase: SocialUseCase)

    fun inject(socialVerify: VerifyUseCase)

    fun inject(visibilityUseCase: VisibilityUseCase)

    fun inject(useCase: vng.com.sdk.internal.UpdateUserUseCase)

    fun inject(useCase: vng.com.sdk.internal.AcceptPolicyUseCase)

    fun inject(migration: BaseMigration)

    fun inject(worker: PassWorker)

    fun inject(notification: PushNotification)

    /**
     * GTAnalytics and GameSocketClient can also be injected through AnalyticsSubcomponent, which
     * adds WebSocketModule. Here only bindings from AppComponent's modules are available, so a
     * dependency that only WebSocketModule provides cannot be supplied through this path.
     */
    fun inject(analytics: GTAnalytics)

    /** The analytics socket client, through socketComponentBuilder(). */
    fun inject(client: GameSocketClient)

    /**
     * The builder takes no arguments. AppComponent exposes it under four names that all return
     * socketComponentBuilder(), so each name yields the same kind of builder.
     */
    @Subcomponent.Builder
    interface UseCaseSubcomponentBuilder {
        // Each build() makes a new subcomponent with no scope of its own. Unscoped bindings are
        // created fresh per injection, while @Singleton instances stay shared with AppComponent.
        fun build(): UseCaseSubcomponent
    }
}
