/*
 * Request holding game, user and optional secure input. Its toString writes all three fields
 * between prefixes from NativeCrypto, and a null secureInput appears as the text null.
 */
package vng.com.sdk.internal

import app.guard.NativeCrypto
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SecureInput

data class SessionRequest(
    val gameInfo: GameInfo,
    val userInfo: UserInfo,
    val secureInput: SecureInput?,
) : ApiRequest<GameEventBase> {

    override fun toString(): String {
        val builder = StringBuilder(NativeCrypto.decrypt(6509))

        builder.append(gameInfo)
        builder.append(NativeCrypto.decrypt(6510))
        builder.append(userInfo)
        builder.append(NativeCrypto.decrypt(6511))
        builder.append(secureInput)
        builder.append(')')

        return builder.toString()
    }
}
