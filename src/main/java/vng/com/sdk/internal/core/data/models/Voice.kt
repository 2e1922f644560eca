/*
 * Holds an appID and key pair, mapped by Gson to JSON fields of the same names, and sent between
 * Android components as a Parcelable.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

internal class Voice(
    @SerializedName("appID")
    val appID: String? = null,
    @SerializedName("key")
    val key: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appID)
        parcel.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    class VoiceCreator : Parcelable.Creator<Voice> {
        override fun createFromParcel(parcel: Parcel): Voice {
            // The two reads must follow the write order in writeToParcel, appID first and then
            // key; swapping either side would exchange the two values.
            return Voice(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Voice?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Voice> = VoiceCreator()
    }
}
