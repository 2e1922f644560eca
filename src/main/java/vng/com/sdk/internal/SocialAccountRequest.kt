/*
 * Auth request for a social account whose SocialUserInfo is supplied up front. It offers no
 * AuthProvider, configures GG sign-in with the EMAIL auth method and reports the SOCIAL_ACCOUNT
 * login type. The display name is taken from the formatted name, then the formatted id, then a
 * generated fallback.
 */
package vng.com.sdk.internal

import vn.com.quadeno.gg.ggsigninsdk.AuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.AuthMethod
import vn.com.quadeno.gg.ggsigninsdk.GGAuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.formatAccountId
import vng.com.sdk.internal.core.helper.extensions.formatDisplayName
import vng.com.sdk.internal.core.helper.extensions.getFallbackAccountName

class SocialAccountRequest(
    gameInfo: GameInfo,
    gameConfig: SdkSettings,
    private val socialUserInfo: SocialUserInfo
) : AuthRequestBase(gameInfo, gameConfig) {
    override fun getSocialUserInfo(): SocialUserInfo = socialUserInfo

    override fun getAuthProvider(): AuthProvider? = null

    override fun createAuthConfiguration(): AuthConfiguration = GGAuthConfiguration().apply {
        authMethod = AuthMethod.EMAIL
    }

    override fun getLoginType(): LoginType = LoginType.SOCIAL_ACCOUNT

    // Formatted account name first, then the formatted account id, then a generated fallback
    override fun getDisplayName(): String {
        val accountName = formatDisplayName(getRawAccountName())
        // A formatted name that is null, empty or only whitespace is skipped.
        if (!accountName.isNullOrBlank()) return accountName
        val socialAccountId = formatAccountId(getSocialAccountId())
        if (!socialAccountId.isNullOrBlank()) return socialAccountId
        // The fallback gets the raw, unformatted account id, so it still has that id when
        // formatting produced a blank one.
        return getFallbackAccountName(getAccountType(), getSocialAccountId())
    }
}
