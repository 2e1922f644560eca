package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * The repository of a signed-in user's session: [loadUser] loads the user of a game session.
 */
abstract class LoginRepository : LifecycleComponent() {
    abstract suspend fun loadUser(request: UserGameSession): Resource<UserInfo>
}
