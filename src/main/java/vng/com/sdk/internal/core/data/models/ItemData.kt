/*
 * Describes one login button entry (login type, index, line and mode), read from JSON by Gson and
 * passed on as a Parcelable.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.FromRequestMarker
import vng.com.sdk.internal.core.enums.LoginType

@Suppress("unused")
data class ItemData(
    @SerializedName(value = "name")
    var loginType: LoginType = LoginType.UNKNOWN,

    @SerializedName(value = "index")
    var index: Int = 0x1,

    @SerializedName(value = "line")
    var line: Int = 0x1,

    @FromRequestMarker
    @SerializedName(value = "mode")
    var mode: LoginButtonMode = LoginButtonMode.LONG
): ModelInfoImpl() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum is stored by its name and rebuilt with valueOf, so the reader needs a LoginType
        // constant with that exact name or valueOf throws.
        parcel.writeString(loginType.name)
        parcel.writeInt(index)
        parcel.writeInt(line)
        // The mode is nested as its own Parcelable, and the reader loads it with this class's
        // class loader and asserts it is non-null.
        parcel.writeParcelable(mode, flags)
    }

    companion object CREATOR: Parcelable.Creator<ItemData> {

        override fun createFromParcel(parcel: Parcel) = ItemData(
            LoginType.valueOf(parcel.readString()!!),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readParcelable(ItemData::class.java.classLoader)!!
        )

        override fun newArray(size: Int): Array<ItemData?> = arrayOfNulls(size)
    }
}
