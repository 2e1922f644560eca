package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The AppsFlyer section of the boot info. BootInfo only carries it; nothing reads a field of it, so it holds none and
 * writes nothing to a Parcel beyond the presence flag BootInfo writes for it.
 */
class Appsflyer : ModelInfoImpl() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Appsflyer> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<Appsflyer> {
        override fun createFromParcel(source: Parcel): Appsflyer = Appsflyer()

        override fun newArray(size: Int): Array<Appsflyer?> = arrayOfNulls(size)
    }
}
