/*
 * Describes an authentication request built on BaseGameRequest that carries the game's
 * SdkSettings. Subclasses supply the auth configuration, an optional provider, the social user
 * info, the login type and the account name.
 */
package vng.com.sdk.internal

import vn.com.quadeno.gg.ggsigninsdk.AuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.enums.LoginType

abstract class AuthGameBase(
    gameInfo: GameInfo,
    val gameConfig: SdkSettings
) : BaseGameRequest(gameInfo) {
    /**
     * Each call returns a new empty map, so this request adds no parameters of its own.
     */
    override fun buildParams(): HashMap<String, Any?> {
        return HashMap()
    }

    abstract fun getAuthConfiguration(): AuthConfiguration

    /**
     * Nullable, so callers must handle the case where no provider is available.
     */
    abstract fun getAuthProvider(): AuthProvider?

    abstract fun getSocialUserInfo(): SocialUserInfo

    abstract fun getLoginType(): LoginType

    abstract fun getAccountName(): String
}
