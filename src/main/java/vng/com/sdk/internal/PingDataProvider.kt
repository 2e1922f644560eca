/*
 * Builds ping request parameters from the game id, the device id and one fixed entry. It also adds
 * the parser info serialized by JsonMapper and the current ping result, all under numbered htr
 * keys.
 */
package vng.com.sdk.internal

import app.guard.NativeCrypto.htr
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.PingInfo
import vng.com.sdk.internal.core.data.models.PingParserInfo
import vng.com.sdk.internal.core.helper.extensions.getDeviceId

class PingDataProvider
    (gameInfo: GameInfo, private val parserInfo: PingParserInfo, private val pingInfo: PingInfo) :
    BaseParams(gameInfo) {
    override fun toParams(): HashMap<String, Any?> {
        val hashMap = hashMapOf<String, Any?>()
        hashMap[htr(3898)] = gameInfo.gameId
        hashMap[htr(3899)] = getDeviceId()
        hashMap[htr(3900)] = htr(3901)
        // Parser info is stored as a JSON value produced by toJson2 rather than as a nested map.
        hashMap[htr(3902)] =  JsonMapper.shared.toJson2(parserInfo)
        hashMap[htr(3903)] = pingInfo.getPingResult()
        return hashMap
    }
}
