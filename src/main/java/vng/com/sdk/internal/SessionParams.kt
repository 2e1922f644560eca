/*
 * Builds the parameter map for a session request from game, user and extra info. A missing id or
 * session becomes an empty string. The extra info is turned into JSON and encrypted. Five values
 * go under keys from NativeCrypto, plus a sixth entry computed from all five.
 */
package vng.com.sdk.internal

import app.guard.NativeCrypto
import java.security.GeneralSecurityException
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.ExtInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.extensions.getDeviceId
import vng.com.sdk.internal.core.helper.extensions.logException
import vng.com.sdk.internal.core.helper.lib352.nH as NativeDigest

open class SessionParams(gameInfo: GameInfo, private val userInfo: UserInfo, private val extInfo: ExtInfo) : BaseGameRequest(gameInfo) {
    override fun createParams(): HashMap<String, Any?> {
        val userId = userInfo.userId ?: ""
        val accessToken = userInfo.sessionId ?: ""
        val gameId = gameInfo.gameId ?: ""
        var base64ExtInfo = ""

        try {
            // If encryption throws either caught exception, the error is logged and an empty
            // string is sent instead; other exceptions propagate.
            base64ExtInfo = Encryptor.encrypt(NativeCrypto.decrypt(6358), JsonConverter.toJson(extInfo))
        } catch (e: IllegalAccessException) {
            logException(e)
        } catch (e: GeneralSecurityException) {
            logException(e)
        }

        val deviceId = getDeviceId()

        val params = HashMap<String, Any?>().apply {
            put(NativeCrypto.decrypt(6359), gameId)
            put(NativeCrypto.decrypt(6360), userId)
            put(NativeCrypto.decrypt(6361), accessToken)
            put(NativeCrypto.decrypt(6362), base64ExtInfo)
            put(NativeCrypto.decrypt(6363), deviceId)
        }

        // The five values go in as one array, in map order and after the empty-string fallbacks.
        val checksum = NativeDigest.digestArray(arrayOf(gameId, userId, accessToken, base64ExtInfo, deviceId))
        params[NativeCrypto.decrypt(6364)] = checksum

        return params
    }
}
