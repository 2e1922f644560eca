package vng.com.sdk.internal

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * What a login screen hands to the login use case: the game and the account the user chose or
 * typed. The use case turns it into the sign-in request of that account's type.
 */
class LoginParam(private val gameInfo: GameInfo, private val userInfo: SocialUserInfo) : ApiRequest<AuthGameBase> {
    fun getGameInfo(): GameInfo = gameInfo

    fun getSocialUserInfo(): SocialUserInfo = userInfo
}
