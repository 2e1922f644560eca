/*
 * Says whether a support section is shown and holds its list of ItemData entries, read from the
 * JSON keys is_show and list. Parcelling writes the flag as an int, then a presence marker for the
 * list, then its size and each item. SupportCreator reads the same sequence, so a null list stays
 * null instead of turning into an empty one.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Support constructor(
    @SerializedName("is_show") private var isShowSupport: Boolean = false,
    @SerializedName("list") private var supports: List<ItemData>? = null) : ModelInfoImpl() {


    fun setShow(show: Boolean) {
        isShowSupport = show
    }

    fun isShow(): Boolean {
        return isShowSupport
    }

    fun getItems(): List<ItemData>? {
        return supports
    }

    fun setItems(items: List<ItemData>?) {
        supports = items
    }

    class SupportCreator : Parcelable.Creator<Support> {
        override fun createFromParcel(parcel: Parcel): Support {
            // Example: shown with two items gives the ints 1, 1, 2 followed by two ItemData
            // payloads; hidden with a null list gives 0, 0 and nothing more.
            return Support(
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else {
                    parcel.readInt().let { size ->
                        ArrayList<ItemData>(size).apply {
                            // Each item is read by ItemData.CREATOR from the shared parcel
                            // position. It must consume exactly what ItemData.writeToParcel wrote,
                            // or later items misalign.
                            repeat(size) { add(ItemData.CREATOR.createFromParcel(parcel)) }
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<Support?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isShowSupport) 1 else 0)
        // An empty list still writes marker 1 and size 0, so it comes back as an empty list,
        // distinct from null.
        if (supports == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(supports!!.size)
            for (item in supports!!) {
                item.writeToParcel(parcel, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Support> = SupportCreator()
    }
}
