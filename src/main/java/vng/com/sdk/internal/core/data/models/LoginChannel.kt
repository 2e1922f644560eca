/*
 * Carries a list of login channel items and an optional support entry across a Parcel, writing and
 * reading the fields in one fixed order.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class LoginChannel(
  @SerializedName("list")
  var loginChannels: List<ItemData>? = null,

  @SerializedName("support")
  var support: Support? = null,
) : ModelInfoImpl() {
  override fun writeToParcel(dest: Parcel, flags: Int) {
    // Layout is a presence flag (0 for null, 1 for present), then the size and each item; for
    // example, two items and a null support give 1, 2, item, item, 0.
    if (loginChannels == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeInt(loginChannels!!.size)
      for (item in loginChannels!!) {
        item.writeToParcel(dest, flags)
      }
    }

    if (support == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      support?.writeToParcel(dest, flags)
    }
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<LoginChannel> = object : Parcelable.Creator<LoginChannel> {
      override fun createFromParcel(source: Parcel): LoginChannel {
        return LoginChannel().apply {
          val list = if (source.readInt() == 0) {
            null
          } else {
            val listSize = source.readInt()
            val item = mutableListOf<ItemData>()
            // The half-open range runs listSize times. A written empty list (1, 0) comes back as
            // an empty list, not null, and each item is rebuilt through ItemData.CREATOR.
            for (i in 0..<listSize) {
              item.add(ItemData.CREATOR.createFromParcel(source))
            }
            item
          }
          this.loginChannels = list

          this.support = if (source.readInt() == 0) {
            null
          } else {
            Support.CREATOR.createFromParcel(source)
          }
        }
      }

      override fun newArray(size: Int) = arrayOfNulls<LoginChannel>(size)
    }
  }
}
