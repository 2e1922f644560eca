/*
 * Describes an IronAdapter with no state of its own. It parcels as a single int marker, and the
 * tag value is produced by NativeCrypto.htr each time it is read.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable
import app.guard.NativeCrypto

class TapjoyAdapter : IronAdapter() {
    override fun describeContents() = 0

    override val tag get() = NativeCrypto.htr(3083)

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

    companion object CREATOR : Parcelable.Creator<TapjoyAdapter> {

        override fun createFromParcel(parcel: Parcel): TapjoyAdapter {
            return parcel.run {
                // Consumes the marker int so the parcel's read position stays in step with
                // writeToParcel.
                readInt()
                TapjoyAdapter()
            }
        }

        override fun newArray(size: Int): Array<TapjoyAdapter?> = arrayOfNulls(size)
    }
}
