/*
 * Holds translation settings: a TranslateType, a tracklog flag, a URL, and object and result
 * paths, read from the JSON keys type, tracklog, url, object_path and result_path. Accessors are
 * plain. Parcelling writes the fields in a fixed order: a presence int and the enum name for type,
 * an int for tracklog, then url, objectPath and resultPath. TranslateCreator reads that sequence
 * back into the constructor arguments.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.TranslateType

class Translate(
    @SerializedName("type") private var type: TranslateType? = null,
    @SerializedName("tracklog") private var tracklog: Boolean = false,
    @SerializedName("url") private var url: String? = null,
    @SerializedName("object_path") private var objectPath: String? = null,
    @SerializedName("result_path") private var resultPath: String? = null) : ModelInfoImpl() {


    fun setType(type: TranslateType?) {
        this.type = type
    }

    fun getType(): TranslateType? {
        return type
    }

    fun getUrl(): String? {
        return url
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    fun setObjectPath(objectPath: String?) {
        this.objectPath = objectPath
    }

    fun isTracklog(): Boolean {
        return tracklog
    }

    fun setTracklog(tracklog: Boolean) {
        this.tracklog = tracklog
    }

    fun getResultPath(): String? {
        return resultPath
    }

    fun setResultPath(resultPath: String?) {
        this.resultPath = resultPath
    }

    class TranslateCreator : Parcelable.Creator<Translate> {
        override fun createFromParcel(parcel: Parcel): Translate {
            return Translate(
                if (parcel.readInt() == 0) null else TranslateType.valueOf(parcel.readString()!!),

                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Translate?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Flag 0 means null and 1 means a name string follows; the reader checks this int before
        // calling readString.
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(type!!.name)
        }
        // Booleans travel as 1 or 0. For example, tracklog true writes 1, and any nonzero value
        // read back gives true.
        parcel.writeInt(if (tracklog) 1 else 0)
        parcel.writeString(url)
        parcel.writeString(objectPath)
        parcel.writeString(resultPath)
    }

    fun getObjectPath(): String? {
        return objectPath
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Translate> = TranslateCreator()
    }
}
