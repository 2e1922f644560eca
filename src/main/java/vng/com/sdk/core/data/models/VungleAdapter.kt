/*
 * A stateless IronAdapter variant whose parcel form holds only the int 1.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable
import app.guard.NativeCrypto

class VungleAdapter : IronAdapter() {
    override val tag: String get() = NativeCrypto.htr(13302)
    override fun describeContents() : Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads this int back and discards it, keeping both sides aligned.
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<VungleAdapter> {
        override fun createFromParcel(parcel: Parcel): VungleAdapter {
            // Consumes the int and returns a new instance, since the adapter holds no fields.
            parcel.readInt()
            return VungleAdapter()
        }

        override fun newArray(size: Int): Array<VungleAdapter?> = arrayOfNulls(size)

    }

}
