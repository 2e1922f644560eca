/*
 * Holds country and language fields that Gson fills through the serialized names. It writes them
 * to a Parcel as six strings in declaration order, and the CREATOR reads them back in that same
 * order, so adding or reordering a field means changing writeToParcel and createFromParcel
 * together.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@Suppress("unused")
class IPInfo(
    @SerializedName(value = "country")
    var country: String = "",

    @SerializedName(value = "country_language")
    var countryLanguage: String = "",

    @SerializedName(value = "default_lang")
    var defaultLang: String = "",

    @SerializedName(value = "flag")
    var flag: String? = null,

    @SerializedName(value = "country_code")
    var countryCode: String = "",

    @SerializedName(value = "country_login")
    var countryLogin: String = ""
): ModelInfoImpl() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(country)
        parcel.writeString(countryLanguage)
        parcel.writeString(defaultLang)
        parcel.writeString(flag)
        parcel.writeString(countryCode)
        parcel.writeString(countryLogin)
    }

    companion object CREATOR: Parcelable.Creator<IPInfo> {

        /**
         * Every field except flag is read with a non-null assertion, so a parcel holding null in
         * any other slot throws here.
         */
        override fun createFromParcel(parcel: Parcel) = IPInfo(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<IPInfo?> = arrayOfNulls(size)
    }
}
