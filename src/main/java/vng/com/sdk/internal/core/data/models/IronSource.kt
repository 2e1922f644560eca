/*
 * Carries one optional app key, filled by Gson from the appKey JSON field and written as a single
 * nullable string that the CREATOR reads back unchanged, null included.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

internal class IronSource(
    @SerializedName("appKey")
    val appKey: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appKey)
    }

    companion object CREATOR : Parcelable.Creator<IronSource> {

        override fun createFromParcel(parcel: Parcel) = IronSource(
            parcel.readString()
        )

        override fun newArray(size: Int): Array<IronSource?> = arrayOfNulls(size)
    }
}
