/*
 * An IronAdapter whose tag is a decoded constant and whose parcel form is one marker integer,
 * always 1.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable
import app.guard.NativeCrypto

class GoogleAdManagerAdapter : IronAdapter() {
  override val tag: String
    get() = NativeCrypto.decode(14408)

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<GoogleAdManagerAdapter> {
      // The marker int is read and discarded so the parcel position matches what writeToParcel
      // wrote.
      override fun createFromParcel(parcel: Parcel) = GoogleAdManagerAdapter().apply { parcel.readInt() }
      override fun newArray(size: Int) = arrayOfNulls<GoogleAdManagerAdapter>(size)
    }
  }
}
