/*
 * Wraps a translation response's data object and parcels it by handing the work to
 * PrivateTranInfoData, writing nothing of its own, so its parcel layout is exactly the inner one.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class PrivateTranInfo(
    @SerializedName("data" ) var data : PrivateTranInfoData
) : ModelInfoImpl() {
    companion object CREATOR : Parcelable.Creator<PrivateTranInfo> {
        override fun createFromParcel(parcel: Parcel): PrivateTranInfo {
            // Reads with PrivateTranInfoData.createFromParcel directly, matching writeToParcel,
            // which adds no header before data.
            return PrivateTranInfo(
                PrivateTranInfoData.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<PrivateTranInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        data.writeToParcel(parcel, flags)
    }
}
