/*
 * Says which social provider to sign in with and which permissions to ask for, as a Parcelable so
 * it can travel in an Intent extra. Each variant writes its permission list as a string list and
 * reads it back with createStringArrayList, so writeToParcel and createFromParcel must stay in
 * step.
 */
package vn.com.quadeno.gg.ggsigninsdk.social

import android.os.Parcel
import android.os.Parcelable

interface SocialSignInInfo : Parcelable {
    class Google(val permissions: List<String>) : SocialSignInInfo {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeStringList(permissions)
        }

        companion object CREATOR : Parcelable.Creator<Google> {
            override fun createFromParcel(parcel: Parcel): Google {
                // The !! holds for parcels written by writeToParcel, because permissions is a
                // non-null list and so is never written as null.
                return Google(parcel.createStringArrayList()!!)
            }

            override fun newArray(size: Int): Array<Google?> {
                return arrayOfNulls(size)
            }
        }
    }

    class Facebook(val permissions: List<String>) : SocialSignInInfo {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeStringList(permissions)
        }

        companion object CREATOR : Parcelable.Creator<Facebook> {

            override fun createFromParcel(parcel: Parcel): Facebook {
                return Facebook(parcel.createStringArrayList()!!)
            }

            override fun newArray(size: Int): Array<Facebook?> {
                return arrayOfNulls(size)
            }
        }
    }
}
