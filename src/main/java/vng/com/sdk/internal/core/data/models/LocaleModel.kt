/*
 * Pairs a full and a short locale name, parcelled as two non-null strings. Two models count as
 * equal when their full names match ignoring case.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

@Suppress("MemberVisibilityCanBePrivate", "unused")
class LocaleModel(
    val fullName: String = "",
    val shortName: String = ""
): ModelInfoImpl() {

    override fun equals(other: Any?) = (other as? LocaleModel)?.fullName.equals(fullName, true)

    /**
     * Folding each char through upper and then lower case gives equal hashes for names that equals
     * matches, such as "English" and "ENGLISH", and shortName affects neither.
     */
    override fun hashCode() = fullName.map { it.uppercaseChar().lowercaseChar() }.joinToString("").hashCode()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fullName)
        parcel.writeString(shortName)
    }

    companion object CREATOR: Parcelable.Creator<LocaleModel> {
        override fun createFromParcel(parcel: Parcel) = LocaleModel(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<LocaleModel?> = arrayOfNulls(size)
    }
}
