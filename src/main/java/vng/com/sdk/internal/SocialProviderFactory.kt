/*
 * Builds the SocialView for one SocialType from an injected map of view classes to Providers. The
 * type selects a target class, and the first map key assignable to it picks a Provider. The new
 * instance gets the type's Social settings from SdkCore and the optional listener before it is
 * returned. A missing match and any exception during creation or setup are both raised as SDK
 * exceptions in the SOCIAL_PROVIDER category.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import javax.inject.Provider

import app.guard.NativeCrypto

import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.Social
import vng.com.sdk.internal.core.social.AppleSocialService
import vng.com.sdk.internal.core.social.EmailSocialService
import vng.com.sdk.internal.core.social.FacebookSocialService
import vng.com.sdk.internal.core.social.GuestLoginManager
import vng.com.sdk.internal.core.social.ZaloSocialLogin
import vng.com.sdk.internal.core.social.ZingIdSocial
import vng.com.sdk.internal.core.social.interfaces.GoogleSocial

class SocialProviderFactory @Inject constructor(
    private val creators: Map<Class<out SocialView>, @JvmSuppressWildcards Provider<SocialView>>,
    private val socialType: SocialType,
    private val socialListener: LoginCallback? = null
) : SocialProvider {

    override fun <T : SocialView> createProvider(): T {
        val social: Social = SdkCore.instanceHolder.getInstance().getSocial(socialType)
        val clazz = when (socialType) {
            SocialType.FACEBOOK -> FacebookSocialService::class.java
            SocialType.GOOGLE -> GoogleSocial::class.java
            SocialType.ZALO -> ZaloSocialLogin::class.java
            SocialType.ZINGID -> ZingIdSocial::class.java
            SocialType.APPLE -> AppleSocialService::class.java
            SocialType.EMAIL -> EmailSocialService::class.java
            SocialType.GUEST -> GuestLoginManager::class.java
            SocialType.INSTAGRAM -> InstagramShareHandler::class.java
            SocialType.GGID -> GgidSocialLogin::class.java
            SocialType.PHONE -> PhoneSocialHandler::class.java
            else -> SocialHandler::class.java
        }
        // Matching uses subtype checks, so a key matches when it is the target class or a subclass
        // of it. When several keys match, map iteration order decides.
        val creator = creators.entries.find {
            clazz.isAssignableFrom(it.key)
        }?.value

        if (creator != null) {
            try {
                val provider = creator.get()
                provider.setSocial(social)
                provider.setPresenter(socialListener)
                if (provider is SocialHandler) {
                    provider.setSocialType(socialType)
                }
                // The cast is unchecked because T is erased, so a mismatched T fails at the caller
                // rather than here.
                return provider as T
            } catch (e: Exception) {
                throw SdkException.factory.create(
                    ErrorCategory.SOCIAL_PROVIDER,
                    "${NativeCrypto.decrypt(4200)}$clazz${NativeCrypto.decrypt(4201)}",
                    e
                )
            }
        }
        throw SdkException.factory.create(ErrorCategory.SOCIAL_PROVIDER, "${NativeCrypto.decrypt(4202)}$clazz")
    }
}
