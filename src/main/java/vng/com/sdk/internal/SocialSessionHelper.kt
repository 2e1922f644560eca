package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.core.SdkCore

/**
 * Hands out the SocialView of a SocialType. Each call builds a SocialSubcomponent for the type
 * and the callback, injects this helper's factory from it and lets the factory create the view.
 */
class SocialSessionHelper {

    @Inject
    lateinit var providerFactory: SocialProviderFactory

    /** The view of [socialType] reporting to [callback]. */
    fun getSocialHandler(socialType: SocialType, callback: LoginCallback? = null): SocialView {
        SdkCore.getInstance().diComponent.socialComponentBuilder()
            .setSocialType(socialType)
            .setListener(callback)
            .build()
            .injectSocialManager(this)
        return providerFactory.createProvider()
    }

    /** The view that logs in through [socialType], reporting to [callback]. */
    fun createSession(socialType: SocialType, callback: LoginCallback): SocialView =
        getSocialHandler(socialType, callback)

    /** The view of [socialType] with no callback. */
    fun getSocialView(socialType: SocialType): SocialView = getSocialHandler(socialType)
}
