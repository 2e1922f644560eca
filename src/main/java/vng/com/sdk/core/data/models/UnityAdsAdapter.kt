/*
 * Describes a stateless IronAdapter that parcels as one int marker. createFromParcel discards the
 * marker and returns a new instance, and tag is computed through NativeCrypto.htr on every access.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable
import app.guard.NativeCrypto

class UnityAdsAdapter : IronAdapter() {
    override fun describeContents() = 0

    override val tag get() = NativeCrypto.htr(683)

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

    companion object CREATOR : Parcelable.Creator<UnityAdsAdapter> {

        override fun createFromParcel(parcel: Parcel): UnityAdsAdapter {
            return parcel.run {
                // Reads and discards the marker so the parcel position advances past what
                // writeToParcel wrote.
                readInt()
                UnityAdsAdapter()
            }
        }

        override fun newArray(size: Int): Array<UnityAdsAdapter?> = arrayOfNulls(size)
    }
}
