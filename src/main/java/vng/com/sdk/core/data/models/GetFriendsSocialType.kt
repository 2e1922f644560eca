/*
 * A sealed, parcelable choice of the social network to fetch friends from, where each subtype
 * carries its own request values.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import vng.com.sdk.core.enums.SocialType

@Keep
sealed class GetFriendsSocialType(val socialType: SocialType): Parcelable {

  /**
   * Its socialType is fixed to FACEBOOK by the constructor and is never written to the parcel;
   * only offset and count are.
   */
  data class Facebook(val offset: Int, val count: Int) :
    GetFriendsSocialType(SocialType.FACEBOOK) {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeInt(offset)
      dest.writeInt(count)
    }

    companion object {
      @JvmField
      val CREATOR = object : Parcelable.Creator<Facebook> {
        // offset is read before count, which matches the order in writeToParcel.
        override fun createFromParcel(parcel: Parcel) =
          Facebook(parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<Facebook>(size)
      }
    }
  }

}
