package vng.com.sdk.internal

import app.guard.NativeCrypto

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings

/**
 * Request parameters with device-level information: the device ID, the
 * application package name, the user ID, the Google advertising ID and IP information.
 *
 * @param userInfo      Current user information.
 * @param gameInfo      The information of the current game.
 * @param gameConfig    Current game configuration.
 */
open class DeviceInfoRequest(
    private val userInfo: UserInfo,
    gameInfo: GameInfo,
    private val gameConfig: SdkSettings
) : GameInfoRequestBase(gameInfo) {

    /**
     * Values are read when the params are built, not at construction.
     */
    override fun buildParams(): HashMap<String, Any?> {
        val params = hashMapOf<String, Any?>()
        params[NativeCrypto.htr(6047)] = NativeCrypto.htr(6048)
        params[NativeCrypto.htr(6049)] = SdkCore.lazyInstance.deviceId
        params[NativeCrypto.htr(6050)] = SdkCore.lazyInstance.appContext.packageName
        params[NativeCrypto.htr(6051)] = userInfo.userId
        // This key is always sent with an empty value.
        params[NativeCrypto.htr(6052)] = ""
        params[NativeCrypto.htr(6053)] = gameConfig.googleAdsId
        // With no ipInfo, all three country keys are still present but hold null.
        params[NativeCrypto.htr(6054)] = gameConfig.ipInfo?.countryCode
        params[NativeCrypto.htr(6055)] = gameConfig.ipInfo?.countryLogin
        params[NativeCrypto.htr(6056)] = gameConfig.ipInfo?.country
        return params
    }

}
