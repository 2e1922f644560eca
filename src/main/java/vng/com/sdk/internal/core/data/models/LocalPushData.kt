/*
 * Represents one local push entry, a timer that defaults to -1 plus optional text, parcelled as a
 * long followed by a nullable string.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@Suppress("unused")
class LocalPushData(
    @SerializedName(value = "timer")
    var timer: Long = -1,

    @SerializedName(value = "content")
    var content: String? = null
): ModelInfoImpl()  {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(timer)
        parcel.writeString(content)
    }

    companion object CREATOR: Parcelable.Creator<LocalPushData> {
        /**
         * LocalPush calls this directly for each list item, so the long-then-string order must
         * match writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel) = LocalPushData(
            parcel.readLong(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<LocalPushData?> = arrayOfNulls(size)
    }
}
