/*
 * Builds a game event request that submits account credentials. getEventName runs the user name,
 * password and confirmation checks in that order. buildRequestParams gathers session, user and
 * token values, encodes the password, creates a fresh transaction id, and stores the result of
 * NativeSigner.callYml over six of these values in the parameter map.
 */
package vng.com.sdk.internal

import java.util.HashMap
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SecureInput
import vng.com.sdk.internal.core.helper.extensions.encodePassword
import vng.com.sdk.internal.core.helper.extensions.generateTransactionId
import vng.com.sdk.internal.core.helper.extensions.validateConfirmPassword
import vng.com.sdk.internal.core.helper.extensions.validatePassword
import vng.com.sdk.internal.core.helper.extensions.validateUserName
import vng.com.sdk.internal.core.helper.lib352.AI as NativeSigner
import app.guard.rhla

open class SecureAccountRequest(
    gameInfo: GameInfo,
    private val secureInput: SecureInput,
    private val userInfo: UserInfo,
) : GameEventBase(gameInfo) {
    override fun getEventName(): String? {
        // The elvis chain stops at the first non-blank message. For example, if the user-name
        // check gives null or whitespace and the password check gives a message, that message is
        // returned. The confirmation result is returned as it is, even if it is blank.
        return secureInput.getUserName().validateUserName()?.takeIf { it.trim().isNotEmpty() }
            ?: secureInput.getPassword().validatePassword()?.takeIf { it.trim().isNotEmpty() }
            ?: secureInput.getConfirmPassword().validateConfirmPassword(secureInput.getPassword())
    }

    override fun buildRequestParams(): HashMap<String, Any?> {
        // A missing session id, user id or access token becomes an empty string rather than null.
        val scopeId = userInfo.sessionId.orEmpty()
        val userId = userInfo.userId.orEmpty()
        val requestToken = secureInput.getSessionId()
        val accessToken = gameInfo.accessToken.orEmpty()
        val type = secureInput.getType().category.code.lowercase()
        // A new transaction id is generated on every call, so two builds of the same request
        // produce different maps.
        val transactionId = generateTransactionId()
        val userName = secureInput.getUserName()
        val encodePassword = secureInput.getPassword().encodePassword()

        // callYml receives the encoded password, not the raw one, and the same transactionId that
        // is sent in the map, so both sent values correspond to its input.
        val verifyInfo = NativeSigner.callYml(
            arrayOf(accessToken,requestToken,userName,encodePassword,type,transactionId)
        )

        return hashMapOf(
            rhla.htr(10093) to scopeId,
            rhla.htr(10094) to userId,
            rhla.htr(10095) to requestToken,
            rhla.htr(10096) to accessToken,
            rhla.htr(10097) to type,
            rhla.htr(10098) to transactionId,
            rhla.htr(10099) to userName,
            rhla.htr(10100) to encodePassword,
            rhla.htr(10101) to verifyInfo,
            rhla.htr(10103) to NativeSigner.prt(rhla.htr(10102))
        )
    }
}
