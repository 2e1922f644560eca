/*
 * Holds the identifying fields of a reward, mapped to JSON keys by Gson. It parcels them as five
 * strings in declaration order, which createFromParcel reads back in the same order.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import vng.com.sdk.internal.core.data.models.ModelInfoImpl

/**
 * Model for all reward information like username, serverID, etc...
 */
open class RewardInfo(
    @SerializedName("UserID")
    var userID: String? = "",
    @SerializedName("ServerID")
    var serverID: String = "",
    @SerializedName("appTransID")
    var appTransID: String = "",
    @SerializedName("addInfo")
    var addInfo: String = "",
    @SerializedName("roleID")
    var roleID: String = ""
) : ModelInfoImpl() {

    /**
     * The order must match createFromParcel. userID is the only nullable field, so a null userID
     * is written as a null string.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userID)
        dest.writeString(serverID)
        dest.writeString(appTransID)
        dest.writeString(addInfo)
        dest.writeString(roleID)
    }

    companion object CREATOR : Parcelable.Creator<RewardInfo> {
        override fun createFromParcel(parcel: Parcel): RewardInfo {
            return RewardInfo(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<RewardInfo?> {
            return arrayOfNulls(size)
        }
    }
}
