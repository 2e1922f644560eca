/*
 * Dagger puts five login handlers into the SocialView map, each keyed by its own class through
 * SocialViewKey, so a lookup by class finds exactly one handler.
 */
package vng.com.sdk.internal

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import vng.com.sdk.internal.core.social.AppleSocialService
import vng.com.sdk.internal.core.social.GoogleSignInManager
import vng.com.sdk.internal.core.social.ZaloSocialLogin
import vng.com.sdk.internal.core.social.ZingIdSocial

/** The login handlers of the outside account providers, keyed by the class the factory asks for. */
@Module
internal abstract class SocialProvidersModule {
    @Binds
    @IntoMap
    @SocialViewKey(GoogleSignInManager::class)
    abstract fun bindGoogle(social: GoogleSignInManager): SocialView

    @Binds
    @IntoMap
    @SocialViewKey(ZaloSocialLogin::class)
    abstract fun bindZalo(social: ZaloSocialLogin): SocialView

    @Binds
    @IntoMap
    @SocialViewKey(ZingIdSocial::class)
    abstract fun bindZingId(social: ZingIdSocial): SocialView

    @Binds
    @IntoMap
    @SocialViewKey(AppleSocialService::class)
    abstract fun bindApple(social: AppleSocialService): SocialView

    @Binds
    @IntoMap
    @SocialViewKey(GgidSocialLogin::class)
    abstract fun bindGgid(social: GgidSocialLogin): SocialView
}
