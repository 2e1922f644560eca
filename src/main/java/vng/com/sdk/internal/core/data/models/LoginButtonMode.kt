/*
 * Picks which login button view to build and lets that choice travel through a Parcel. Five
 * singleton modes implement one factory method: DIM builds a LoginDimButton, while LONG,
 * HIGHLIGHT, SHORT and SHORT_WITHOUT_TEXT all build the same LoginButton, so those four differ
 * only in identity. Each mode parcels itself as a single int, and its CREATOR reads that int back
 * and returns the singleton. The written bytes therefore never say which mode it was: the class
 * name written by Parcel.writeParcelable, or the caller picking the matching CREATOR, decides what
 * comes back.
 */
package vng.com.sdk.internal.core.data.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet

import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.ui.widgets.ILoginButton
import vng.com.sdk.internal.core.ui.widgets.LoginButton
import vng.com.sdk.internal.core.ui.widgets.LoginDimButton

sealed interface LoginButtonMode : Parcelable {
  /**
   * Defaults for attrs and defStyleAttr live only here, and the overrides inherit them. So a call
   * such as mode.createLoginButton(context, loginType = t) passes null and 0 through to the view
   * constructor.
   */
  fun createLoginButton(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    loginType: LoginType
  ): ILoginButton

  object DIM : LoginButtonMode {
    override fun createLoginButton(
      context: Context,
      attrs: AttributeSet?,
      defStyleAttr: Int,
      loginType: LoginType
    ): ILoginButton {
      return LoginDimButton(context, attrs, defStyleAttr, loginType)
    }

    @Suppress("FunctionName")
    @JvmField
    val CREATOR: Parcelable.Creator<DIM> = object : Parcelable.Creator<DIM> {
      override fun createFromParcel(source: Parcel): DIM {
        // The value is thrown away, but the read must stay so the parcel position moves past the
        // int that writeToParcel wrote; dropping it would shift every later read by four bytes.
        source.readInt()
        return DIM
      }

      override fun newArray(size: Int) = arrayOfNulls<DIM>(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      // Placeholder so the object takes a fixed four bytes in the parcel; it must stay paired with
      // the readInt in CREATOR.
      dest.writeInt(1)
    }
  }

  object LONG : LoginButtonMode {
    override fun createLoginButton(
      context: Context,
      attrs: AttributeSet?,
      defStyleAttr: Int,
      loginType: LoginType
    ): ILoginButton {
      return LoginButton(context, attrs, defStyleAttr, loginType)
    }

    @Suppress("FunctionName")
    @JvmField
    val CREATOR: Parcelable.Creator<LONG> = object : Parcelable.Creator<LONG> {
      override fun createFromParcel(source: Parcel): LONG {
        source.readInt()
        return LONG
      }

      override fun newArray(size: Int) = arrayOfNulls<LONG>(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeInt(1)
    }
  }

  object HIGHLIGHT : LoginButtonMode {
    override fun createLoginButton(
      context: Context,
      attrs: AttributeSet?,
      defStyleAttr: Int,
      loginType: LoginType
    ): ILoginButton {
      return LoginButton(context, attrs, defStyleAttr, loginType)
    }

    @Suppress("FunctionName")
    @JvmField
    val CREATOR: Parcelable.Creator<HIGHLIGHT> = object : Parcelable.Creator<HIGHLIGHT> {
      override fun createFromParcel(source: Parcel): HIGHLIGHT {
        source.readInt()
        return HIGHLIGHT
      }

      override fun newArray(size: Int) = arrayOfNulls<HIGHLIGHT>(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeInt(1)
    }
  }

  object SHORT : LoginButtonMode {
    override fun createLoginButton(
      context: Context,
      attrs: AttributeSet?,
      defStyleAttr: Int,
      loginType: LoginType
    ): ILoginButton {
      return LoginButton(context, attrs, defStyleAttr, loginType)
    }

    @Suppress("FunctionName")
    @JvmField
    val CREATOR: Parcelable.Creator<SHORT> = object : Parcelable.Creator<SHORT> {
      override fun createFromParcel(source: Parcel): SHORT {
        source.readInt()
        return SHORT
      }

      override fun newArray(size: Int) = arrayOfNulls<SHORT>(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeInt(1)
    }
  }

  object SHORT_WITHOUT_TEXT : LoginButtonMode {
    override fun createLoginButton(
      context: Context,
      attrs: AttributeSet?,
      defStyleAttr: Int,
      loginType: LoginType
    ): ILoginButton {
      return LoginButton(context, attrs, defStyleAttr, loginType)
    }

    @Suppress("FunctionName")
    @JvmField
    val CREATOR: Parcelable.Creator<SHORT_WITHOUT_TEXT> = object : Parcelable.Creator<SHORT_WITHOUT_TEXT> {
      override fun createFromParcel(source: Parcel): SHORT_WITHOUT_TEXT {
        source.readInt()
        return SHORT_WITHOUT_TEXT
      }

      override fun newArray(size: Int) = arrayOfNulls<SHORT_WITHOUT_TEXT>(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeInt(1)
    }
  }
}
