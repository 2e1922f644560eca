package vng.com.sdk.internal

import app.guard.NativeCrypto
import vng.com.sdk.internal.core.data.models.GameInfo

data class LoginRequest(
    val gameInfo: GameInfo,

    val email: String,

    val pass: String

) : ApiRequest<LoginResponse>
{

    /**
     * Builds the data-class style text by hand. A fixed prefix and separators come between
     * gameInfo, email and a masked pass, followed by a closing parenthesis.
     */
    override fun toString(): String {

        val builder = StringBuilder(NativeCrypto.decrypt(6481))
        builder.append(gameInfo)
        builder.append(NativeCrypto.decrypt(6482))
        builder.append(email)
        builder.append(NativeCrypto.decrypt(6483))
        builder.append("****")
        builder.append(')')

        return builder.toString()
    }
}
