package vng.com.sdk.internal

import vn.com.quadeno.gg.ggsigninsdk.AuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.GGAuthConfiguration
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.domain.requests.ZingAuthRequest
import vng.com.sdk.internal.core.enums.LoginType

/** The Google login request: SocialLoginConfig already builds the Google provider and credential. */
typealias GoogleLoginRequest = SocialLoginConfig

/** The first request variant LoginUseCase sends: the Zing account request. */
typealias LoginRequestVariantA = ZingAuthRequest

/**
 * The second request variant LoginUseCase sends: signs in on the GG configuration with the
 * account given, naming no provider.
 */
class LoginRequestVariantB(
    gameInfo: GameInfo,
    gameConfig: SdkSettings,
    private val socialUserInfo: SocialUserInfo
) : AuthRequestBase(gameInfo, gameConfig) {

    override fun getSocialUserInfo(): SocialUserInfo = socialUserInfo

    override fun createAuthConfiguration(): AuthConfiguration = GGAuthConfiguration()

    override fun getLoginType(): LoginType = LoginType.VARIANT_B
}
