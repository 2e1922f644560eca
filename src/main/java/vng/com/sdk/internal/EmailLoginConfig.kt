package vng.com.sdk.internal

import vn.com.quadeno.gg.ggsigninsdk.AuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.AuthMethod
import vn.com.quadeno.gg.ggsigninsdk.GGAuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.enums.LoginType

internal open class EmailLoginConfig(
    gameInfo: GameInfo,
    gameConfig: SdkSettings,
    override val socialUserInfo: SocialUserInfo
) : AuthRequestBase(gameInfo, gameConfig) {

    /**
     * This is always EMAIL, whatever socialUserInfo.loginType holds.
     */
    override val loginType: LoginType
        get() = LoginType.EMAIL

    override val loginHint: String
        get() = ""

    override val authConfiguration: AuthConfiguration
        get() {
            // Email sign-in goes through the GG configuration, so authProvider is null and
            // loginHint is empty.
            return GGAuthConfiguration().apply {
                authMethod = AuthMethod.EMAIL
            }
        }

    override val authProvider: AuthProvider?
        get() = null

}
