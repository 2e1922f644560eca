/*
 * Builds the login request parameter map from the settings' formatted locale, the user id, the
 * application's package name and the client id, plus two fixed entries. Every key and both fixed
 * values come from numbered htr lookups.
 */
package vng.com.sdk.internal

import app.guard.NativeCrypto.htr
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.SdkCore

open class LoginParams(
    private val gameConfig: SdkSettings, private val userInfo: UserInfo, gameInfo: GameInfo
) : GameInfoRequestBase(gameInfo) {

    override fun toParams(): HashMap<String, Any?> {
        val hashMap = hashMapOf<String, Any?>()
        hashMap[htr(3818)] = htr(3819)
        hashMap[htr(3820)] = htr(3821)
        hashMap[htr(3822)] = gameConfig.formattedLocale
        hashMap[htr(3823)] = userInfo.userId
        // Requires the SdkCore instance to already hold an application context when toParams runs.
        hashMap[htr(3824)] = SdkCore.instanceHolder.getInstance().getAppContext().packageName
        hashMap[htr(3825)] = gameInfo.clientId
        return hashMap
    }
}
