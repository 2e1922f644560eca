/*
 * Builds the parameter map for a user-bound game request. Null game ID, user ID, session ID and
 * oauthen values become empty strings. Those four values and a timestamp are signed, in that
 * order, by NativeSigner.callYml. The map holds the lowercased login type, the five values, the
 * signature and one value from NativeSigner.prt.
 */
package vng.com.sdk.internal

import app.guard.NativeCrypto

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.extensions.currentTimestamp
import vng.com.sdk.internal.core.helper.lib352.AI as NativeSigner

open class UserInfoRequest(gameInfo: GameInfo, val userInfo: UserInfo) :
    BaseGameRequest(gameInfo) {

    override fun buildParams(): HashMap<String, Any?> {
        val params = hashMapOf<String, Any?>()
        val ts = currentTimestamp()
        val oauthen = userInfo.oauthen ?: ""

        val gameId = gameInfo.gameId ?: ""
        val userId = userInfo.userId ?: ""
        val sessionId = userInfo.sessionId ?: ""
        // The same ts and defaulted strings go into both the signature and the map, so the values
        // sent match the values signed.
        val signature = NativeSigner.callYml(arrayOf(gameId, userId, sessionId, oauthen, ts))

        params[NativeCrypto.htr(5877)] = userInfo.loginType.value.lowercase()
        params[NativeCrypto.htr(5878)] = sessionId
        params[NativeCrypto.htr(5879)] = userId
        params[NativeCrypto.htr(5880)] = gameId
        params[NativeCrypto.htr(5881)] = oauthen
        params[NativeCrypto.htr(5882)] = ts
        params[NativeCrypto.htr(5883)] = signature
        params[NativeCrypto.htr(5885)] = NativeSigner.prt(NativeCrypto.htr(5884))
        return params

    }
}
