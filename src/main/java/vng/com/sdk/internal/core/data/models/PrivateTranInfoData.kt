/*
 * Holds an optional list of translations and parcels it as a presence flag, then a count, then
 * each element as written by PrivateTranInfoTranslations.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class PrivateTranInfoData(
    @SerializedName("translations" ) var translations : List<PrivateTranInfoTranslations>? = null
) : ModelInfoImpl() {
    companion object CREATOR : Parcelable.Creator<PrivateTranInfoData> {
        override fun createFromParcel(parcel: Parcel): PrivateTranInfoData {
            return PrivateTranInfoData(
                when {  parcel.readInt() == 0 -> null
                        else -> (0 until parcel.readInt()).map { PrivateTranInfoTranslations.createFromParcel(parcel) }
                    }
            )
        }

        override fun newArray(size: Int): Array<PrivateTranInfoData?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Inside apply, this is the list itself, so the null check keeps a missing list distinct
        // from an empty one.
        translations.apply {
            if( this == null ) parcel.writeInt(0)
            else{
                parcel.writeInt(1)
                parcel.writeInt(this.size)
                this.forEach { it.writeToParcel(parcel, flags) }
            }
        }
    }
}
