package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings

/**
 * Maps the signed-in guest [userInfo] to [account] and [password]; built by the mapping use case
 * once the form's fields have passed their checks.
 */
class MappingGuestRequest(
    val account: String,
    val password: String,
    gameInfo: GameInfo,
    val userInfo: UserInfo,
    val gameConfig: SdkSettings
) : BaseGameRequest(gameInfo)
