/*
 * IronAdapter subclass with no state of its own. Its only distinguishing value is the tag text
 * from rhla.htr(8059), and it parcels as a single int.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable

import app.guard.rhla

class MetaAudienceNetworkAdapter() : IronAdapter() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The int 1 carries no data. createFromParcel reads and discards it, so reading consumes
        // exactly what was written.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    override val tag: String get() {
        return rhla.htr(8059)
    }

    companion object CREATOR : Parcelable.Creator<MetaAudienceNetworkAdapter> {
        override fun createFromParcel(parcel: Parcel): MetaAudienceNetworkAdapter {
            parcel.readInt()
            return MetaAudienceNetworkAdapter()
        }

        override fun newArray(size: Int): Array<MetaAudienceNetworkAdapter?> {
            return arrayOfNulls(size)
        }
    }
}
