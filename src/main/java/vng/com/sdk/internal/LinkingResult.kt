package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.ModelInfoImpl
import vng.com.sdk.internal.core.enums.LoginType

/**
 * The answer to linking an account: [status] 1 means linked, and then [userId], [type] and [token]
 * name the linked account; otherwise [message] says why not.
 */
class LinkingResult(
    val status: Int = 0,
    val userId: String? = null,
    val type: LoginType = LoginType.UNKNOWN,
    val token: String? = null,
    val message: String? = null
) : ModelInfoImpl()
