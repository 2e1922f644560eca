/*
 * Fills in the overridden steps of an AuthRequestBase sign-in with a ProviderAuthConfiguration, a
 * ZingAuthProvider whose credential comes from userName and profileName, the socialUserInfo given
 * at construction, and LoginType.ZING.
 */
package vng.com.sdk.internal.core.domain.requests

import vn.com.quadeno.gg.ggsigninsdk.AuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.ProviderAuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider
import vn.com.quadeno.gg.ggsigninsdk.social.zing.ZingAuthProvider
import vn.com.quadeno.gg.ggsigninsdk.social.zing.ZingCredential
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.AuthRequestBase
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.nameFrom
import vng.com.sdk.internal.core.helper.extensions.normalize

open class ZingAuthRequest(gameInfo: GameInfo, gameConfig: SdkSettings, private val socialUserInfo: SocialUserInfo): AuthRequestBase(gameInfo,gameConfig){

    override fun createAuthConfiguration(): AuthConfiguration = ProviderAuthConfiguration()

    override fun createAuthProvider(): AuthProvider {
        val authProvider=ZingAuthProvider()
        // The credential is set before the provider is returned, so callers get a ready provider;
        // only the profile name is normalized, while the user name is passed as is.
        authProvider.credential=ZingCredential(userName,profileName.normalize())
        return authProvider
    }

    /**
     * Returns the object passed to the constructor, unchanged.
     */
    override fun getSocialUserInfo(): SocialUserInfo= socialUserInfo

    override fun getLoginType(): LoginType = LoginType.ZING

    // Prefer the user name, fall back to the profile name
    override fun getDisplayName(): String? =userName.nameFrom { it.isNotBlank() }?: profileName.nameFrom { it.isNotBlank() }



}
