/*
 * Configures guest login. It reports LoginType.GUEST, gives no AuthProvider and builds a new
 * GuestAuthConfiguration on each call. It passes back the SocialUserInfo given at construction,
 * and hands game info and settings to GameConfiguredBase.
 */
package vng.com.sdk.internal

import vn.com.quadeno.gg.ggsigninsdk.AuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.GuestAuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.enums.LoginType

internal open class GuestAuthHandler(
    gameInfo: GameInfo,
    gameConfig:SdkSettings,
    private val socialUserInfo: SocialUserInfo):
    GameConfiguredBase(gameInfo, gameConfig) {

    override fun getSocialUserInfo(): SocialUserInfo = socialUserInfo

    override fun getAuthConfiguration(): AuthConfiguration {
        return GuestAuthConfiguration()
    }

    override fun getLoginType(): LoginType {
        return LoginType.GUEST
    }

    /**
     * Always null, so callers of this handler must cope with having no provider.
     */
    override fun getAuthProvider(): AuthProvider? {
        return null
    }
}
