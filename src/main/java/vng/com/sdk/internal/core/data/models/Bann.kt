package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The ban section of the boot info. BootInfo only carries it; nothing reads a field of it, so it holds none and
 * writes nothing to a Parcel beyond the presence flag BootInfo writes for it.
 */
class Bann : ModelInfoImpl() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Bann> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<Bann> {
        override fun createFromParcel(source: Parcel): Bann = Bann()

        override fun newArray(size: Int): Array<Bann?> = arrayOfNulls(size)
    }
}
