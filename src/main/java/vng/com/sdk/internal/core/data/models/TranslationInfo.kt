/*
 * Pairs a text with its language. The text is fixed at construction, while the language can be
 * changed and may be null even though it defaults to empty. Parcelling writes the text and then
 * the language, and TranslationInfoCreator reads them in that order.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

class TranslationInfo(private val text: String = "", private var language: String? = "") :
    Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(language)
    }

    fun getText(): String {
        return text
    }

    fun getLanguage(): String? {
        return language
    }

    fun setLanguage(language: String?) {
        this.language = language
    }

    class TranslationInfoCreator : Parcelable.Creator<TranslationInfo> {
        override fun createFromParcel(parcel: Parcel): TranslationInfo {
            // The text is a non-null String, so writeToParcel never stores null for it and the
            // assertion holds. The language is passed through as read, null included.
            return TranslationInfo(parcel.readString()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<TranslationInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TranslationInfo> = TranslationInfoCreator()
    }
}
