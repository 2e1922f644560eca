package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * User info repository
 *
 */
abstract class UserInfoRepository : LifecycleComponent() {
    /**
     * Success carries the signed-in user; the login use case stamps the request's channel on it.
     */
    internal abstract suspend fun fetchUserInfo(request: AuthGameBase): Resource<UserInfo>
}
