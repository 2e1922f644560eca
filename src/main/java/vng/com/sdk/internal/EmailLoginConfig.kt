/*
 * Configures email sign-in for the auth flow inherited from AuthRequestBase. It reports
 * LoginType.EMAIL, returns the SocialUserInfo given at construction, and builds a fresh
 * GGAuthConfiguration with authMethod set to AuthMethod.EMAIL on each call. It supplies no
 * AuthProvider, and loginHint is computed on each read and is always an empty string.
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

internal open class EmailLoginConfig(
    gameInfo: GameInfo,
    gameConfig: SdkSettings,
    private val socialUserInfo: SocialUserInfo
) : AuthRequestBase(gameInfo, gameConfig) {

    override fun getSocialUserInfo(): SocialUserInfo = socialUserInfo

    override fun getLoginType(): LoginType = LoginType.EMAIL

    val loginHint: String
        get() = ""

    override fun createAuthConfiguration(): AuthConfiguration {
            return GGAuthConfiguration().apply {
                authMethod = AuthMethod.EMAIL
            }
        }

    override fun createAuthProvider(): AuthProvider? = null

}
