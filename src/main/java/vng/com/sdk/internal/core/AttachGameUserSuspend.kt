package vng.com.sdk.internal.core

import vng.com.sdk.core.data.models.GameUser
import vng.com.sdk.internal.LoginState

/**
 * Gắn [GameUser] (roleId / gameId / serverId) vào trạng thái nếu có `userId` không rỗng.
 */
internal suspend fun LoginState.AttachGameUserSuspend(
    gameId: String,
    serverId: String
): LoginState {
    // The state comes back unchanged when lastUserInfo or userId is null or blank.
    var result = this
    val lastUserInfo = result.lastUserInfo ?: return result
    val userId = lastUserInfo.userId ?: return result
    // A whitespace-only userId counts as missing, but a valid one is stored untrimmed.
    if (userId.trim().isEmpty()) return result
    // The role id is the account's userId.
    result = result.setGameUser(
        GameUser(
            userID = userId,
            roleID = gameId,
            serverID = serverId
        )
    )
    return result
}
