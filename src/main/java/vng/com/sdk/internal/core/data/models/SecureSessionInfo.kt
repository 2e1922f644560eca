/*
 * Wraps a single secure session ID, read from the JSON key secureSessionID and passed between
 * Android components as a parcel holding just that one string. The class is open, so subclasses
 * inherit this one-string parcel layout unless they override writeToParcel.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

open class SecureSessionInfo(@SerializedName("secureSessionID") private var secureSessionID: String = "") :
    ModelInfoImpl() {

    fun getSessionId(): String {
        return secureSessionID
    }

    fun setSessionId(sessionId: String) {
        secureSessionID = sessionId
    }

    class SecureSessionInfoCreator : Parcelable.Creator<SecureSessionInfo> {
        /**
         * The non-null assertion holds because writeToParcel writes the non-null secureSessionID.
         * A parcel carrying null at this position throws NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): SecureSessionInfo {
            return SecureSessionInfo(
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SecureSessionInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(secureSessionID)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SecureSessionInfo> = SecureSessionInfoCreator()
    }
}
