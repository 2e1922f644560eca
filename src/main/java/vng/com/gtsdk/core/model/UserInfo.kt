/*
 * Keeps the legacy UserInfo model by extending the current one and adding three request-marked
 * fields. currentUser asks PASS for the current user and converts it through toOldUserInfo. That
 * conversion builds the legacy object by a JSON round trip and then sets the extra fields from
 * their current counterparts.
 */
package vng.com.gtsdk.core.model

import vng.com.sdk.PASS
import vng.com.sdk.internal.JsonMapper
import vng.com.sdk.internal.FromRequestMarker

@Deprecated(
    message = "UserInfo will be remove",
    replaceWith = ReplaceWith(
        expression = "UserInfo",
        imports = ["vng.com.sdk.core.data.models"]
    )
)
class UserInfo : vng.com.sdk.core.data.models.UserInfo() {

    @FromRequestMarker
    @JvmField
    var type: Int = 0

    @FromRequestMarker
    @JvmField
    var socialId: String? = null

    @FromRequestMarker
    @JvmField
    var lastupdateSession: Long = 0

    fun getLoginCodeType() = loginCodeType()

    /**
     * Returns loginCountryType(), not the login code type that getLoginCodeType and the type field
     * use.
     */
    fun getLoginType() = loginCountryType()

    companion object {

        fun currentUser(): UserInfo? {
            // Gives null when PASS has no current user info, because of the safe call.
            return PASS.getCurrentUserInfo()?.toOldUserInfo()
        }
    }
}

/**
 * Copies to the legacy model through JSON, then fills the legacy-only fields from their current
 * counterparts.
 */
internal fun vng.com.sdk.core.data.models.UserInfo.toOldUserInfo(): UserInfo =
    JsonMapper.shared.run {
        fromJson(toJson(this@toOldUserInfo), UserInfo::class.java)
    }.also {
        // type is set after the JSON copy from loginCodeType(), overwriting whatever value the
        // copy produced.
        it.type = loginCodeType()
        it.socialId = socialID
        it.lastupdateSession = lastUpdateSession
    }
