package vng.com.sdk.internal

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import vng.com.sdk.internal.core.social.EmailSocialService
import vng.com.sdk.internal.core.social.GuestLoginManager

/** The login handlers served by the SDK's own screens (email, guest, phone), keyed by class. */
@Module
internal abstract class SocialUiModule {
    @Binds
    @IntoMap
    @SocialViewKey(EmailSocialService::class)
    abstract fun bindEmail(social: EmailSocialService): SocialView

    @Binds
    @IntoMap
    @SocialViewKey(GuestLoginManager::class)
    abstract fun bindGuest(social: GuestLoginManager): SocialView

    @Binds
    @IntoMap
    @SocialViewKey(PhoneSocialHandler::class)
    abstract fun bindPhone(social: PhoneSocialHandler): SocialView
}
