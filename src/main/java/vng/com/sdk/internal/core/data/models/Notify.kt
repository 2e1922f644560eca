package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The notify section of the boot info. BootInfo only carries it; nothing reads a field of it, so it holds none and
 * writes nothing to a Parcel beyond the presence flag BootInfo writes for it.
 */
class Notify : ModelInfoImpl() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Notify> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<Notify> {
        override fun createFromParcel(source: Parcel): Notify = Notify()

        override fun newArray(size: Int): Array<Notify?> = arrayOfNulls(size)
    }
}
