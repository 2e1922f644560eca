/*
 * An IronAdapter whose tag is a decoded constant and whose parcel form is one marker integer with
 * the value 1.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable
import app.guard.NativeCrypto

class GoogleAdMobAdapter : IronAdapter() {
  override val tag: String
    get() = NativeCrypto.decode(8349)

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<GoogleAdMobAdapter> {
      // The marker int is read and ignored so reading consumes exactly what writeToParcel wrote.
      override fun createFromParcel(parcel: Parcel) = GoogleAdMobAdapter().apply { parcel.readInt() }
      override fun newArray(size: Int) = arrayOfNulls<GoogleAdMobAdapter>(size)
    }
  }
}
