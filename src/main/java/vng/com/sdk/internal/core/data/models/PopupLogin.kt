/*
 * Holds the login popup's notify text and show flag parsed from JSON. Both fields are private and
 * are read only through the getter methods. They are written to a Parcel as a string followed by
 * an int flag, and CREATOR reads them back in that same order.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import app.guard.rhla

data class PopupLogin(
    @SerializedName("notify" ) private val notify: String? = null,
    @SerializedName("show" ) private val show: Boolean = false
) : ModelInfoImpl() {
    fun getNotifyValue(): String? {
        return this.notify
    }

    fun getShowValue(): Boolean {
        return this.show
    }

    override fun toString(): String = buildString {
        append(rhla.htr(4242))
        append(notify)
        append(rhla.htr(4243))
        append(show)
        append(')')
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(notify)
        // The Boolean is written as 1 or 0, and reading treats any non-zero int as true.
        parcel.writeInt(if(show) 1 else 0)
    }
    /**
     * Naming the companion CREATOR makes it the static creator that Android's Parcelable lookup
     * expects.
     */
    companion object CREATOR : Parcelable.Creator<PopupLogin> {
        override fun createFromParcel(parcel: Parcel): PopupLogin {
            return PopupLogin(
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PopupLogin?> {
            return arrayOfNulls(size)
        }
    }
}
