/*
 * Declares an IronAdapter whose tag comes from NativeCrypto.htr(9706). The adapter keeps no state,
 * so parcelling writes one int, and restoring reads that int and builds a new instance.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable
import app.guard.NativeCrypto

class AdColonyAdapter : IronAdapter() {
    override val tag: String
        get() = NativeCrypto.htr(9706)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The int 1 is the only data written, and createFromParcel reads it back and discards it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdColonyAdapter> {
            override fun createFromParcel(parcel: Parcel): AdColonyAdapter {
                // The int is consumed so the parcel position moves past it; its value is ignored.
                parcel.readInt()
                return AdColonyAdapter()
            }

            override fun newArray(size: Int): Array<AdColonyAdapter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
