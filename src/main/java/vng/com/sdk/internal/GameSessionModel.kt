/*
 * Adds nothing of its own: it passes game info, SDK settings and social user info straight to
 * SocialLoginConfig.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings

class GameSessionModel(
    gameInfo: GameInfo,
    gameConfig: SdkSettings,
    socialUserInfo: SocialUserInfo,
) : SocialLoginConfig(gameInfo, gameConfig, socialUserInfo)
