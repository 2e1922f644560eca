package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.core.data.models.UserInfo

/**
 * Sends the user of a [UserInfoRequest] to the server to update that account; the answer is the
 * account as the server now has it.
 */
class UpdateUserRequest @Inject constructor() : ModelRequest<UserInfo, UserInfoRequest>() {
    override val modelClass = UserInfo::class.java

    override suspend fun send(service: AccountDataService, params: HashMap<String, Any?>) = service.updateUser(params)
}
