package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * What the guest-protection form hands to the mapping use case: the account and password typed
 * (with its confirmation) and the guest user to protect, if one is signed in.
 */
data class MappingGuestParam(
    val gameInfo: GameInfo,
    val account: String,
    val password: String,
    val confirmPassword: String,
    val userInfo: UserInfo?
) : ApiRequest<MappingGuestRequest>
