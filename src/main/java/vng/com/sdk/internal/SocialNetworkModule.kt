package vng.com.sdk.internal

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import vng.com.sdk.internal.core.social.FacebookSocialService

/** The handlers of the social networks the SDK shares to, keyed by class. */
@Module
internal abstract class SocialNetworkModule {
    @Binds
    @IntoMap
    @SocialViewKey(InstagramShareHandler::class)
    abstract fun bindInstagram(social: InstagramShareHandler): SocialView

    @Binds
    @IntoMap
    @SocialViewKey(FacebookSocialService::class)
    abstract fun bindFacebook(social: FacebookSocialService): SocialView
}
