/*
 * A parcelable triple of user, server and role ids that can also be converted into the older
 * vng.com.gtsdk GameUser model.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import vng.com.sdk.internal.JsonMapper
import vng.com.sdk.internal.core.data.models.ModelInfoImpl

@Keep
open class GameUser(
    var userID: String? = null,
    var serverID: String? = null,
    var roleID: String? = null
): ModelInfoImpl() {

    /**
     * Converts by writing this object to JSON and parsing it as the old model, so only properties
     * whose JSON names match carry over.
     */
    internal fun toOldGameUser(): vng.com.gtsdk.core.model.GameUser {
        return JsonMapper.shared.fromJson(JsonMapper.shared.toJson(this), vng.com.gtsdk.core.model.GameUser::class.java)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userID)
        dest.writeString(serverID)
        dest.writeString(roleID)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GameUser> {
            // Reads the three strings in the same order writeToParcel writes them; changing one
            // order without the other swaps the ids.
            override fun createFromParcel(parcel: Parcel) =
              GameUser(parcel.readString(), parcel.readString(), parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<GameUser>(size)
        }
    }

}
