package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable
import vng.com.sdk.core.enums.Store
import vng.com.sdk.internal.JsonMapper
import vng.com.sdk.internal.core.data.models.GGIDAuthInfo
import vng.com.sdk.internal.core.data.models.ModelInfoImpl
import vng.com.sdk.internal.core.enums.LoginType

/**
 * The signed-in user as the SDK keeps and returns it: ids and tokens of the session, the profile
 * shown to the game, and the channel it logged in with.
 */
open class UserInfo : ModelInfoImpl() {
    var userId: String? = null
    var loginType: LoginType = LoginType.UNKNOWN
    var sessionId: String? = null
    var oauthen: String? = null
    var socialID: String? = null
    var tokenForBusiness: String? = null
    var openId: String? = null
    var displayName: String? = null
    var email: String? = null
    var avatarUrl: String? = null
    var sdkCountry: String? = null
    var map: Boolean? = null
    var secureAcnStatus: Boolean? = null
    var store: Store? = null
    var lastUpdateSession: Long = 0
    var ggAuthInfo: GGIDAuthInfo? = null

    /** The channel number, as reported to the socket and to legacy callers. */
    fun loginCodeType(): Int = loginType.code

    /** The channel number the legacy UserInfo.getLoginType() returns. */
    fun loginCountryType(): Int = loginCodeType()

    /** The channel name used in tracking events. */
    fun loginTypeForTracking(): String = loginType.value.lowercase()

    /** The channel name the profile screen shows, capitalised (e.g. Facebook). */
    fun loginTypeForProfile(): String = loginTypeForTracking().replaceFirstChar { it.uppercase() }

    /** The whole model travels as its JSON, read back by CREATOR. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(toJson())
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserInfo> {
            override fun createFromParcel(parcel: Parcel): UserInfo =
                JsonMapper.shared.fromJson(parcel.readString(), UserInfo::class.java)

            override fun newArray(size: Int) = arrayOfNulls<UserInfo>(size)
        }
    }
}
