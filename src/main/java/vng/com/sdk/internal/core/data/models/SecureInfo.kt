/*
 * Carries a secure-session response: a session ID, a list of channel names, and name, login type,
 * expiry, OTP-verification and status values, all nullable. Getters and setters give plain access.
 * The object moves between Android components through writeToParcel and the CREATOR, which must
 * agree on field order. writeToParcel emits session ID, channel list, name, login type, expired,
 * needVerifyOTP and status in that order. SecureInfoCreator reads them back in the same order
 * straight into the constructor arguments.
 */
package vng.com.sdk.internal.core.data.models

import android.os.Parcel
import android.os.Parcelable

class SecureInfo constructor(
    private var secureSessionID: String? = null,
    private var secureChannels: List<String>? = null,
    private var name: String? = null,
    private var loginType: String? = null,
    private var expired: String? = null,
    private var needVerifyOTP: String? = null,
    private var status: String? = null) : ModelInfoImpl() {


    fun getName(): String? {
        return name
    }

    fun setName(name: String?) {
        this.name = name
    }

    fun getNeedVerifyOTP(): String? {
        return needVerifyOTP
    }

    fun setNeedVerifyOTP(needVerifyOTP: String?) {
        this.needVerifyOTP = needVerifyOTP
    }

    fun getExpired(): String? {
        return expired
    }

    fun setExpired(expired: String?) {
        this.expired = expired
    }

    fun getSessionId(): String? {
        return secureSessionID
    }

    fun setSessionId(sessionId: String?) {
        secureSessionID = sessionId
    }

    fun getChannels(): List<String>? {
        return secureChannels
    }

    fun setChannels(channels: List<String>?) {
        secureChannels = channels
    }

    fun getStatus(): String? {
        return status
    }

    fun setStatus(status: String?) {
        this.status = status
    }

    fun getLoginType(): String? {
        return loginType
    }

    fun setLoginType(loginType: String?) {
        this.loginType = loginType
    }

    /**
     * Reads values by position, so each read must line up with the constructor parameter of the
     * same rank. createStringArrayList returns null when a null list was written, so a missing
     * channel list stays missing.
     */
    class SecureInfoCreator : Parcelable.Creator<SecureInfo> {
        override fun createFromParcel(parcel: Parcel): SecureInfo {
            return SecureInfo(
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SecureInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * This write order is the contract with SecureInfoCreator. Adding a field means appending a
     * write here and a read at the matching position there; otherwise every later field shifts by
     * one.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(secureSessionID)
        parcel.writeStringList(secureChannels)
        parcel.writeString(name)
        parcel.writeString(loginType)
        parcel.writeString(expired)
        parcel.writeString(needVerifyOTP)
        parcel.writeString(status)
    }

    /**
     * Android finds a static CREATOR field by reflection when unparcelling. JvmField exposes the
     * property as that field instead of a getter.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SecureInfo> = SecureInfoCreator()
    }
}
