/*
 * Holds a user's social-login profile and credentials, and moves it across process boundaries as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel use the same fixed field order, so any
 * change to one must be mirrored in the other. toOldSocialUserInfo bridges to the legacy gtsdk
 * model by passing the object through JsonMapper.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable
import vng.com.sdk.internal.JsonMapper
import vng.com.sdk.internal.core.data.models.ModelInfoImpl
import vng.com.sdk.internal.core.enums.LoginType

open class SocialUserInfo(
  @JvmField
  val userID: String? = null,

  val tokenForBusiness: String? = null,

  val userToken: String? = null,

  @JvmField
  val name: String? = null,

  @JvmField
  val email: String? = null,

  @JvmField
  val birthday: String? = null,

  @JvmField
  val gender: String? = null,

  @JvmField
  val avatarImageURL: String? = null,

  internal open val loginType: LoginType = LoginType.LOCAL,

  val password: String? = null,

  val confirmPassword: String? = null,
  val clientID: String? = null,
  val accessToken: String? = null
) : ModelInfoImpl() {
  // Converts to the legacy model by a JSON round trip
  internal fun toOldSocialUserInfo(): vng.com.gtsdk.core.model.SocialUserInfo = JsonMapper.shared.run {
    fromJson(toJson(this@SocialUserInfo), vng.com.gtsdk.core.model.SocialUserInfo::class.java)
  }

  /**
   * Writes all thirteen constructor fields as strings in constructor order; nullable fields may be
   * written as null.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    with(parcel) {
      writeString(userID)
      writeString(tokenForBusiness)
      writeString(userToken)
      writeString(name)
      writeString(email)
      writeString(birthday)
      writeString(gender)
      writeString(avatarImageURL)
      // loginType is stored by its enum constant name, because it is non-null here.
      writeString(loginType.name)
      writeString(password)
      writeString(confirmPassword)
      writeString(clientID)
      writeString(accessToken)
    }
  }

  companion object CREATOR : Parcelable.Creator<SocialUserInfo> {

    /**
     * Reads fields back by position, so the order must match writeToParcel exactly. It always
     * builds a plain SocialUserInfo, so a subclass's type and overridden loginType come back as
     * the base class with the stored value.
     */
    override fun createFromParcel(parcel: Parcel): SocialUserInfo = with(parcel) {
      // The `!!` on the ninth read relies on loginType never being written as null.
      // LoginType.valueOf throws IllegalArgumentException if the stored name matches no constant.
      SocialUserInfo(
        readString(),
        readString(),
        readString(),
        readString(),
        readString(),
        readString(),
        readString(),
        readString(),
        LoginType.valueOf(readString()!!),
        readString(),
        readString(),
        readString(),
        readString()
      )
    }

    override fun newArray(size: Int): Array<SocialUserInfo?> = arrayOfNulls(size)
  }
}
