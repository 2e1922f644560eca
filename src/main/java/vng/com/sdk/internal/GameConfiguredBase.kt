/*
 * Extends AuthGameBase, passing gameInfo and gameConfig straight through, and always reports an
 * empty account name.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings

abstract class GameConfiguredBase(gameInfo: GameInfo, gameConfig: SdkSettings) : AuthGameBase(gameInfo, gameConfig) {
    override fun getAccountName(): String {
        return ""
    }
}
