/*
 * Derives sign-in settings from a SocialUserInfo, whose loginType decides both the
 * AuthConfiguration and the AuthProvider handed to the GameConfiguredBase flow. GG and PHONE use
 * GGAuthConfiguration, with PHONE also setting AuthMethod.PHONE_NUMBER. Every other type uses
 * ProviderAuthConfiguration. Only FACEBOOK and GOOGLE get a provider, carrying the user's token;
 * every other type gets null.
 */
package vng.com.sdk.internal

import vn.com.quadeno.gg.ggsigninsdk.AuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.AuthMethod
import vn.com.quadeno.gg.ggsigninsdk.GGAuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.ProviderAuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider
import vn.com.quadeno.gg.ggsigninsdk.social.facebook.FacebookAuthProvider
import vn.com.quadeno.gg.ggsigninsdk.social.facebook.FacebookCredential
import vn.com.quadeno.gg.ggsigninsdk.social.google.GoogleAuthProvider
import vn.com.quadeno.gg.ggsigninsdk.social.google.GoogleCredential

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.enums.LoginType

open class SocialLoginConfig(
    gameInfo: GameInfo,
    gameConfig: SdkSettings,
    private val socialUserInfo: SocialUserInfo
) : GameConfiguredBase(gameInfo, gameConfig) {

    override fun getSocialUserInfo(): SocialUserInfo = socialUserInfo

    override fun getLoginType(): LoginType = socialUserInfo.loginType

    /**
     * For example, a PHONE user gets a GGAuthConfiguration with authMethod PHONE_NUMBER. FACEBOOK
     * and GOOGLE users fall to the else branch and get a ProviderAuthConfiguration.
     */
    override fun getAuthConfiguration(): AuthConfiguration {
            val authConfig: AuthConfiguration
            when (getLoginType()) {
                LoginType.GG -> {
                    authConfig = GGAuthConfiguration()
                }
                LoginType.PHONE -> {
                    authConfig = GGAuthConfiguration().apply {
                        authMethod = AuthMethod.PHONE_NUMBER
                    }
                }
                else -> {
                    authConfig = ProviderAuthConfiguration()
                }
            }
            return authConfig
        }

    override fun getAuthProvider(): AuthProvider? = when (getLoginType()) {
            LoginType.FACEBOOK -> FacebookAuthProvider().apply {
                // The Facebook credential is built from userToken, while the Google one uses
                // accessToken. A null or blank token leaves credential at the provider's default
                // instead of passing an empty string.
                socialUserInfo.userToken?.let { accessToken ->
                    if (accessToken.trim().isNotEmpty()) {
                        credential = FacebookCredential(accessToken)
                    }
                }
            }
            LoginType.GOOGLE -> GoogleAuthProvider().apply {
                socialUserInfo.accessToken?.let { idToken ->
                    if (idToken.trim().isNotEmpty()) {
                        credential = GoogleCredential(idToken)
                    }
                }
            }
            else -> null
        }
}
