package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * User info use case
 *
 */
abstract class UserInfoUseCase : LifecycleComponent() {
    /**
     * Success may carry a null user, so callers must handle it.
     */
    internal abstract suspend fun fetchUserInfo(request: AuthGameBase): Resource<UserInfo?>
}
