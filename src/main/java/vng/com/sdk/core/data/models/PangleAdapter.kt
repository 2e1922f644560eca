/*
 * IronAdapter subclass with no state of its own. Its only distinguishing value is the tag text
 * from rhla.htr(9110), and it parcels as a single int.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable

import app.guard.rhla

class PangleAdapter() : IronAdapter() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The int 1 carries no data. createFromParcel reads and discards it, so reading consumes
        // exactly what was written.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    override val tag: String get() {
        return rhla.htr(9110)
    }

    companion object CREATOR : Parcelable.Creator<PangleAdapter> {
        override fun createFromParcel(parcel: Parcel): PangleAdapter {
            parcel.readInt()
            return PangleAdapter()
        }

        override fun newArray(size: Int): Array<PangleAdapter?> {
            return arrayOfNulls(size)
        }
    }
}
