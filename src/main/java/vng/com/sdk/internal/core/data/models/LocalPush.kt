/*
 * Groups a nullable update time with a nullable list of LocalPushData entries. Both are parcelled
 * behind a presence flag, so null survives the round trip.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@Suppress("MemberVisibilityCanBePrivate", "unused")
class LocalPush (
    @SerializedName(value = "update_time")
    var updateTime: Long? = null,

    @SerializedName(value = "data")
    var data: List<LocalPushData>? = null
): ModelInfoImpl() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // The layout is an int flag and a long for the time, then an int flag, a count and each
        // item's fields for the list. For example, time 5 with two items writes 1, 5, 1, 2, then
        // two long-and-string pairs.
        if (updateTime == null) {
            parcel.writeInt(0x0)
        } else {
            parcel.writeInt(0x1)
            parcel.writeLong(updateTime!!)
        }
        if (data == null) {
            parcel.writeInt(0x0)
        } else {
            parcel.writeInt(0x1)
            parcel.writeInt(data!!.size)
            // Items are written without a type header, so the reader rebuilds them with
            // LocalPushData.createFromParcel rather than readParcelable.
            data!!.forEach { item -> item.writeToParcel(parcel, flags) }
        }
    }

    companion object CREATOR: Parcelable.Creator<LocalPush> {
        override fun createFromParcel(parcel: Parcel) = LocalPush(
            if (parcel.readInt() == 0x0) null else parcel.readLong(),
            if (parcel.readInt() == 0x0) null else {
                val size = parcel.readInt()
                val array = ArrayList<LocalPushData>(size)
                for (i in 0 until size) {
                    array.add(LocalPushData.createFromParcel(parcel))
                }
                array
            }
        )

        override fun newArray(size: Int): Array<LocalPush?> = arrayOfNulls(size)
    }
}
