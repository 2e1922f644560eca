/*
 * An IronAdapter with a decoded constant tag whose parcel form is one marker integer, written as
 * 1.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable
import app.guard.NativeCrypto

class FyberAdapter : IronAdapter() {
  override val tag: String
    get() = NativeCrypto.decode(13546)

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<FyberAdapter> {
      // The marker is read and discarded so the parcel position stays aligned with what
      // writeToParcel wrote.
      override fun createFromParcel(parcel: Parcel) = FyberAdapter().apply { parcel.readInt() }
      override fun newArray(size: Int) = arrayOfNulls<FyberAdapter>(size)
    }
  }
}
