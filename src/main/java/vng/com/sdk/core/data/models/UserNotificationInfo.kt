/*
 * Builds a signed link to the current user's notification page from the role details in this
 * parcelable model, and moves those details through a Parcel. getLink waits for login state and
 * SDK settings together and computes a token over the role, user and game fields. It then requests
 * settings again, assembles the URL and passes it to the callback. The five role fields are
 * written and read in one fixed order, which both parcel methods share.
 */
package vng.com.sdk.core.data.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.guard.NativeCrypto
import vng.com.sdk.internal.CoroutineRequest
import vng.com.sdk.internal.Logger
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.ModelInfoImpl
import vng.com.sdk.internal.core.helper.extensions.currentTimestamp
import vng.com.sdk.internal.core.helper.extensions.enqueueResponseCallableTask
import vng.com.sdk.internal.core.helper.extensions.zipWith
import vng.com.sdk.internal.core.helper.lib352.nH as NativeDigest

open class UserNotificationInfo(
    var roleName: String? = null,
    var level: String? = null,
    var guild: String? = null,
    var serverId: String? = null,
    var roleId: String? = null
) : ModelInfoImpl() {
    /**
     * The result arrives only through the callback: either the finished URL or an empty string
     * when no user is logged in.
     */
    fun getLink(callback: (String) -> Unit) {
        val sdkCore = SdkCore.getInstance()
        // zipWith joins both async results, so the lambda receives login state and settings
        // together.
        sdkCore.getLoginStateAsync().zipWith(
            sdkCore.getSdkSettingsAsync()
        ) { loginState, sdkSettings ->
            val userInfo = loginState.lastUserInfo
            if (userInfo != null) {
                val gameInfo = SdkCore.getInstance().gameInfoProvider.get()
                // Example: a login type code of 2 with countryLogin "VN" gives "2_VN"; if ipInfo
                // is null, the template yields "2_null".
                val accountType =
                        "${userInfo.loginType.code}_${sdkSettings.ipInfo?.countryLogin}"
                val time = currentTimestamp()
                val locale = sdkSettings.formattedLocale
                // This is empty when the game has no payment config or key, so the token's last
                // field is then empty.
                val transPaySfVal = gameInfo.payment?.signatureKey ?: ""
                // Signature over the '#'-separated request fields
                val token = NativeDigest.digestArray(arrayOf(
                        NativeCrypto.htr(11777) + gameInfo.gameId + "#",
                        "${roleName}#",
                        "${level}#",
                        "${guild}#",
                        "${serverId}#",
                        "${userInfo.userId}#",
                        "${accountType}#",
                "${locale}#",
                "${roleId}#",
                "${transPaySfVal}"
                ))
                // Settings are fetched again so deviceToken and clientId come from this later
                // result, while token, time, locale and accountType are captured from the outer
                // lambda.
                SdkCore.getInstance().getSdkSettingsAsync().enqueueResponseCallableTask(
                    CoroutineRequest(block = { settings ->
                        var baseUrl = String.format(NativeCrypto.htr(386), gameInfo.gameId)
                        baseUrl += NativeCrypto.htr(388) + settings.deviceToken +
                                NativeCrypto.htr(389) + accountType +
                                NativeCrypto.htr(390) + userInfo.userId +
                                NativeCrypto.htr(391) + locale +
                    NativeCrypto.htr(392) + SdkCore.getInstance().appContext.packageName  +
                                NativeCrypto.htr(393) + settings.clientId +
                                NativeCrypto.htr(394) + Uri.encode(roleName) +
                                NativeCrypto.htr(395) + Uri.encode(level) +
                                NativeCrypto.htr(396) + Uri.encode(guild) +
                                NativeCrypto.htr(397) + Uri.encode(roleId) +
                                NativeCrypto.htr(398) + Uri.encode(serverId) + NativeCrypto.htr(399) +
                                token + NativeCrypto.htr(400) + time + NativeCrypto.htr(401) + gameInfo.gameId
                        Logger.d(string = "User notification link built")
                        callback(baseUrl)
                    })
                )
            } else {
                // An empty string tells callers there is no last user, so they must check for it
                // before using the link.
                callback("")
                // Gives the zipWith combiner a Unit result on this branch.
                Unit
            }
        }
    }
    /**
     * The write order must match the read order in createFromParcel, or the fields end up swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(roleName)
        parcel.writeString(level)
        parcel.writeString(guild)
        parcel.writeString(serverId)
        parcel.writeString(roleId)
    }

    companion object CREATOR : Parcelable.Creator<UserNotificationInfo> {
        override fun createFromParcel(parcel: Parcel): UserNotificationInfo {
            // Kotlin evaluates arguments left to right, so each readString lands in the
            // constructor slot of the field written at the same position.
            return UserNotificationInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserNotificationInfo?> {
            return arrayOfNulls(size)
        }
    }

}
