/*
 * Holds a policy notice setup parsed by Gson: a show flag, policy links, a dialog style and
 * agree/disagree button styles. It is moved across a Parcel by writeToParcel and
 * PolicyConfigCreator, which must keep the same field order: show as an int flag, the link count,
 * each link, then the dialog, agree and disagree styles.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Policy13(
    @SerializedName("show" )
    var show: Boolean = false
    ,
    @SerializedName("links" )
    var links: List<PolicyLink> = mutableListOf()
    ,
    @SerializedName("dialog" )
    var dialog: DialogStyle
    ,
    @SerializedName("dialog_button_agree" )
    var btnAgree: DialogButtonStyle
    ,
    @SerializedName("dialog_button_disagree" )
    var btnDisagree: DialogButtonStyle
) : ModelInfoImpl() {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Policy13> = PolicyConfigCreator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if( show ) 1 else 0)
        // The count goes first so the reader knows how many elements to read; an empty list writes
        // only 0.
        parcel.writeInt(links.size)
        links.forEach { parcel.writeParcelable(it, flags)  }

        parcel.writeParcelable( dialog, flags)
        parcel.writeParcelable( btnAgree, flags)
        parcel.writeParcelable( btnDisagree, flags)
    }

    class PolicyConfigCreator : Parcelable.Creator<Policy13> {
        override fun createFromParcel(parcel: Parcel): Policy13 {
            return Policy13(
                show = parcel.readInt() != 0,
                // Elements are taken as read, without a null check
                links = (0 until parcel.readInt()).map {
                    parcel.readParcelable<PolicyLink>(Policy13::class.java.classLoader)
                } as List<PolicyLink>,
                dialog =parcel.readParcelable(Policy13::class.java.classLoader)!!,
                btnAgree = parcel.readParcelable(Policy13::class.java.classLoader)!!,
                btnDisagree = parcel.readParcelable(Policy13::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<Policy13?> {
            return arrayOfNulls<Policy13?>(size)

        }
    }
}
