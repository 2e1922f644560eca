package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * What the email forgot-password screen hands to its use case: the game and the account name
 * typed.
 */
class EmailForgotPasswordParam(private val gameInfo: GameInfo, private val accountName: String) :
    ApiRequest<ForgotPasswordParams> {
    fun getGameInfo(): GameInfo = gameInfo

    fun getAccountName(): String = accountName
}
