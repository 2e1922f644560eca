/*
 * Holds boot-time configuration sections that Gson maps from JSON keys such as "bann", "notify"
 * and "local_push", along with an update time, a secure-account status and a from-request flag,
 * and moves them across Android Parcels. writeToParcel flattens the object in a fixed property
 * order. Each nullable nested section is written as an int presence marker (0 absent, 1 present),
 * followed by that section's own parcel data when present. ParcelCreator.createFromParcel reads
 * the same sequence back and passes it positionally to the constructor. Adding, removing or
 * reordering a property therefore means editing both methods and the constructor order together.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.FromRequestMarker

class BootInfo(
    @SerializedName("bann")
    var bann: Bann? = null,

    @SerializedName("notify")
    var notify: Notify? = null,

    @SerializedName("local_push")
    var localPush: LocalPush? = null,

    @SerializedName("login_channel")
    var loginChannel: LoginChannel? = null,

    @SerializedName("appsflyer")
    var appsflyer: Appsflyer? = null,

    @SerializedName("translate")
    var translate: Translate? = null,

    @SerializedName("updateDate")
    var updateDate: Long = System.currentTimeMillis(),

    @SerializedName("vn_policy_13")
    var policy13: Policy13? = null,

    @SerializedName("secure_account_status")
    var secureAccountStatus: Int = 0,

    @field:FromRequestMarker
    @SerializedName("is_from_request")
    var fromRequest: Boolean = true,
) : ModelInfoImpl() {
    /**
     * Each present section writes itself through its own writeToParcel, so this layout also
     * depends on each nested type's CREATOR reading back exactly what it wrote. For example, with
     * bann null and notify set, the parcel starts 0, 1, followed by Notify's own fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            if (bann == null) {
                writeInt(0)
            } else {
                writeInt(1)
                bann!!.writeToParcel(this, flags)
            }
            if (notify == null) {
                writeInt(0)
            } else {
                writeInt(1)
                notify!!.writeToParcel(this, flags)
            }
            if (localPush == null) {
                writeInt(0)
            } else {
                writeInt(1)
                localPush!!.writeToParcel(this, flags)
            }
            if (loginChannel == null) {
                writeInt(0)
            } else {
                writeInt(1)
                loginChannel!!.writeToParcel(this, flags)
            }
            if (appsflyer == null) {
                writeInt(0)
            } else {
                writeInt(1)
                appsflyer!!.writeToParcel(this, flags)
            }
            if (translate == null) {
                writeInt(0)
            } else {
                writeInt(1)
                translate!!.writeToParcel(this, flags)
            }
            // updateDate is non-null, so it takes no marker; its place between translate and
            // policy13 matches the readLong call in createFromParcel.
            writeLong(updateDate)
            if (policy13 == null) {
                writeInt(0)
            } else {
                writeInt(1)
                policy13!!.writeToParcel(this, flags)
            }
            writeInt(secureAccountStatus)
            // The Boolean is stored as an int, and the reader treats any nonzero value as true.
            writeInt(if (fromRequest) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BootInfo> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<BootInfo> {
        override fun createFromParcel(source: Parcel): BootInfo {
            // The arguments are positional, in constructor order. Each readInt() == 0 check
            // consumes the presence marker before the nested CREATOR reads its data, so skipping a
            // marker would shift every later read.
            return BootInfo(
                if (source.readInt() == 0) {
                    null
                } else {
                    Bann.CREATOR.createFromParcel(source)
                },                if (source.readInt() == 0) {
                    null
                } else {
                    Notify.CREATOR.createFromParcel(source)
                },                if (source.readInt() == 0) {
                    null
                } else {
                    LocalPush.CREATOR.createFromParcel(source)
                },                if (source.readInt() == 0) {
                    null
                } else {
                    LoginChannel.CREATOR.createFromParcel(source)
                },                if (source.readInt() == 0) {
                    null
                } else {
                    Appsflyer.CREATOR.createFromParcel(source)
                },                if (source.readInt() == 0) {
                    null
                } else {
                    Translate.CREATOR.createFromParcel(source)
                },                source.readLong(),                if (source.readInt() == 0) {
                    null
                } else {
                    Policy13.CREATOR.createFromParcel(source)
                },                source.readInt(),                source.readInt() != 0
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<BootInfo?> {
            return arrayOfNulls(size)
        }
    }
}
