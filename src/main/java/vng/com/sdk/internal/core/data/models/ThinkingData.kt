/*
 * Immutable holder of an app ID and a server URL, read from the JSON keys appID and serverURL;
 * either may be null. Parcelling writes appID and then serverURL, and ThinkingDataCreator reads
 * them in the same order. Swapping the order on one side alone would silently exchange the two
 * values.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ThinkingData(@SerializedName("appID") private val appID: String? = null,
                   @SerializedName("serverURL") private val serverURL: String? = null) : Parcelable {

    fun getAppId(): String? {
        return appID
    }

    fun getServerUrl(): String? {
        return serverURL
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appID)
        dest.writeString(serverURL)
    }

    class ThinkingDataCreator : Parcelable.Creator<ThinkingData> {
        override fun createFromParcel(parcel: Parcel): ThinkingData {
            return ThinkingData(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ThinkingData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThinkingData> = ThinkingDataCreator()
    }
}
