/*
 * Holds one translated text and parcels it as a single nullable string, so a null text is written
 * and read back as null.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class PrivateTranInfoTranslations(
    @SerializedName("translatedText" ) var translatedText : String? = null
) : ModelInfoImpl() {
    companion object CREATOR : Parcelable.Creator<PrivateTranInfoTranslations> {
        override fun createFromParcel(parcel: Parcel): PrivateTranInfoTranslations {
            // Reading exactly one string mirrors writeToParcel, which lets PrivateTranInfoData
            // read the elements back to back.
            return PrivateTranInfoTranslations(
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PrivateTranInfoTranslations?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(translatedText)
    }
}
