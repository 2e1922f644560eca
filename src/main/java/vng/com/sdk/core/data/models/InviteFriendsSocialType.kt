/*
 * Describes a target for inviting friends through a social network, with each subclass fixing the
 * SocialType it passes to the sealed parent. Facebook carries a message and a friend type and can
 * be passed between components as a Parcelable. Parceling writes the message and then the enum's
 * name, and CREATOR reads them back in that same order.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable

import vng.com.sdk.core.enums.SocialFriendType
import vng.com.sdk.core.enums.SocialType

import app.guard.rhla

sealed class InviteFriendsSocialType(val socialType: SocialType) : Parcelable {
    data class Facebook(
        val message: String,
        val friendType: SocialFriendType
    ) : InviteFriendsSocialType(SocialType.FACEBOOK) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(message)
            parcel.writeString(friendType.name)
        }

        companion object CREATOR : Parcelable.Creator<Facebook> {
            override fun createFromParcel(parcel: Parcel): Facebook {
                // The friend type is rebuilt from its stored name with valueOf, which throws
                // IllegalArgumentException for a name that no SocialFriendType constant has.
                return Facebook(parcel.readString()!!, SocialFriendType.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<Facebook?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * socialType is left out of the comparison because every Facebook passes FACEBOOK to the
         * parent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Facebook) return false

            if (message != other.message) return false
            if (friendType != other.friendType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = message.hashCode()
            result = 31 * result + friendType.hashCode()
            return result
        }

        override fun toString(): String {
            return "${rhla.htr(5515)}$message${rhla.htr(5516)}$friendType)"
        }
    }
}
