/*
 * Holds a login type plus four plain fields and parcels them in a fixed order that CREATOR reads
 * back in the same sequence.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

import vng.com.sdk.internal.core.enums.LoginType

class LoginInfo(
  var loginType: LoginType? = LoginType.UNKNOWN,
  var icon: Int = 0,
  var backgroundColor: Int = 0,
  var textColor: Int = 0,
  var title: String? = null
) : ModelInfoImpl() {
  override fun writeToParcel(dest: Parcel, flags: Int) {
    // A null loginType is kept as null through the flag rather than being turned back into the
    // UNKNOWN default.
    if (loginType == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeString(loginType?.name)
    }

    dest.writeInt(icon)
    dest.writeInt(backgroundColor)
    dest.writeInt(textColor)
    dest.writeString(title)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<LoginInfo> = object : Parcelable.Creator<LoginInfo> {
      override fun createFromParcel(source: Parcel): LoginInfo {
        return LoginInfo(
          loginType = if (source.readInt() == 0) {
            null
          } else {
            // valueOf throws IllegalArgumentException if the stored name is not a current
            // LoginType constant.
            LoginType.valueOf(source.readString()!!)
          },
          icon = source.readInt(),
          backgroundColor = source.readInt(),
          textColor = source.readInt(),
          title = source.readString(),
        )
      }

      override fun newArray(size: Int) = arrayOfNulls<LoginInfo>(size)
    }
  }
}
