/*
 * Request wrapper carrying a UserInfo, typed as an ApiRequest of itself.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo

data class UserSession(
    val userInfo: UserInfo
) : BaseRequest(), ApiRequest<UserSession>{

}
