/*
 * Models how login is started, as one of four parcelable variants: DirectLogin carrying a
 * SocialType, QuickLogin carrying a QuickLoginType, and the two singletons AutoLoginMode and
 * ShowLoginFormMode. Each variant's modeName, and the two data classes' toString, take their text
 * from NativeCrypto.htr with a fixed argument, evaluated on every call. The data classes parcel
 * their enum by name, while the singletons parcel one placeholder int that their CREATOR reads and
 * discards.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.QuickLoginType

import app.guard.NativeCrypto

sealed class LoginMode : Parcelable {

  abstract val modeName: String

  data class DirectLogin(val socialType: SocialType) : LoginMode() {

    override val modeName: String
      get() = NativeCrypto.htr(12932)

    /**
     * The result is the htr text, then the enum constant's toString, then a closing ')'.
     */
    override fun toString(): String = StringBuilder(NativeCrypto.htr(12934)).append(socialType).append(')').toString()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(socialType.name)
    }

    /**
     * A companion named CREATOR gives DirectLogin a static CREATOR field, which Android's
     * Parcelable lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<DirectLogin> {
      override fun createFromParcel(source: Parcel): DirectLogin {
        // The non-null assertion and valueOf both throw if the parcel holds no string or holds a
        // name not in SocialType.
        val type = SocialType.valueOf(source.readString()!!)
        return DirectLogin(type)
      }

      override fun newArray(size: Int): Array<DirectLogin?> {
        return arrayOfNulls(size)
      }
    }
  }

  data class QuickLogin(val quickLoginMode: QuickLoginType) : LoginMode() {

    override val modeName: String
      get() = NativeCrypto.htr(7412)

    override fun toString(): String = StringBuilder(NativeCrypto.htr(7414)).append(quickLoginMode).append(')').toString()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(quickLoginMode.name)
    }

    companion object CREATOR : Parcelable.Creator<QuickLogin> {
      override fun createFromParcel(source: Parcel) = QuickLogin(QuickLoginType.valueOf(source.readString()!!))
      override fun newArray(size: Int) = arrayOfNulls<QuickLogin>(size)
    }
  }

  object AutoLoginMode : LoginMode() {
    override val modeName: String
      get() = NativeCrypto.htr(7980)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      // Must stay paired with the readInt in CREATOR below so the parcel position stays aligned.
      dest.writeInt(1)
    }

    @Suppress("FunctionName")
    @JvmField
    val CREATOR: Parcelable.Creator<AutoLoginMode> = object : Parcelable.Creator<AutoLoginMode> {
      override fun createFromParcel(source: Parcel): AutoLoginMode {
        source.readInt()
        return AutoLoginMode
      }

      override fun newArray(size: Int) = arrayOfNulls<AutoLoginMode>(size)
    }
  }

  object ShowLoginFormMode : LoginMode() {
    override val modeName: String
      get() = NativeCrypto.htr(9545)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeInt(1)
    }

    @Suppress("FunctionName")
    @JvmField
    val CREATOR: Parcelable.Creator<ShowLoginFormMode> = object : Parcelable.Creator<ShowLoginFormMode> {
      override fun createFromParcel(source: Parcel): ShowLoginFormMode {
        source.readInt()
        return ShowLoginFormMode
      }

      override fun newArray(size: Int) = arrayOfNulls<ShowLoginFormMode>(size)
    }
  }
}
