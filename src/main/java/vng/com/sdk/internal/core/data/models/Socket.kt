/*
 * Immutable pair of a client token and a name, read from the JSON keys clientToken and name, with
 * no setters. It implements Parcelable directly: writeToParcel stores the token and then the name,
 * and SocketCreator reads them back in that order. Both values may be null.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Socket(@SerializedName("clientToken") private val clientToken: String? = null, @SerializedName("name") private val name: String? = null) :
    Parcelable {

    fun getClientToken(): String? {
        return clientToken
    }

    fun getName(): String? {
        return name
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(clientToken)
        dest.writeString(name)
    }

    class SocketCreator : Parcelable.Creator<Socket> {
        override fun createFromParcel(parcel: Parcel): Socket {
            return Socket(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Socket?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Socket> = SocketCreator()
    }
}
