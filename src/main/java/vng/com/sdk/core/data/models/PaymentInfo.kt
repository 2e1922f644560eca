/*
 * Holds the fields of a payment request, mapped to JSON keys through Gson's SerializedName, with
 * ItemID and Amount also accepted in lower-camel form when parsing. amount2 turns the Double
 * amount into display text, and toDeveloperPayload packs the identifying fields and the current
 * time into one string. The Parcelable pair writes and reads all twelve constructor fields in
 * declaration order.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

import com.google.gson.annotations.SerializedName

import vng.com.sdk.internal.core.data.models.ModelInfoImpl

import app.guard.rhla

/**
 * Model for all payment information like username, serverID, itemID, etc...
 */
open class PaymentInfo(
    @SerializedName("UserID") var userID: String = "",
    @SerializedName("ServerID") var serverID: String = "",
    @SerializedName(value = "ItemID", alternate = ["itemID"]) var itemID: String = "",
    @SerializedName("appTransID") var appTransID: String = "",
    @SerializedName("addInfo") var addInfo: String = "",
    @SerializedName(value = "Amount", alternate = ["amount"]) var amount: Double = 0.0,
    @SerializedName("itemDisplayName") var itemDisplayName: String = "",
    @SerializedName("description") var description: String = "",
    @SerializedName("appTxID") var appTxID: String = "",
    @SerializedName("roleID") var roleID: String = "",
    @SerializedName("clientKey") var clientKey: String = "",
    @SerializedName("secretKey") var secretKey: String = ""
) : ModelInfoImpl() {

    /**
     * Amount as text, dropping a zero fractional part. The Double's plain string form is split with the
     * pattern, and the full string is kept only when the second piece parses as a positive Long.
     */
    val amount2: String
        get() {
            // BigDecimal.valueOf goes through Double.toString, and toPlainString drops exponent
            // notation, so 1e10 becomes 10000000000 rather than 1.0E10. NaN and Infinity have no
            // BigDecimal form, so they fall back to toString.
            val text = if (amount.isFinite()) BigDecimal.valueOf(amount).toPlainString() else amount.toString()
            // A limit of 0 puts no cap on the number of pieces. Only the first two pieces are ever
            // looked at.
            val splits = Regex(rhla.htr(4633)).split(text, 0)
            if (splits.isEmpty()) {
                return text
            }
            if (splits.size > 1) {
                // An empty or non-numeric second piece gives null, so only the first piece is
                // returned.
                val decimal = splits[1].toLongOrNull()
                return if (decimal != null && decimal > 0) {
                    text
                } else {
                    splits[0]
                }
            }

            return splits[0]
        }

    /**
     * Builds the payload from fixed texts interleaved with userID, serverID, itemID, appTransID,
     * addInfo, the current time in milliseconds and roleID. amount and the remaining fields are
     * not part of it. Because of the timestamp, two calls on the same object return different
     * strings.
     */
    fun toDeveloperPayload(): String {
        val currentTimeMillis = System.currentTimeMillis()
        val sb = StringBuilder()
        sb.append(rhla.htr(4645))
        sb.append(userID)
        sb.append(rhla.htr(4646))
        sb.append(serverID)
        sb.append(rhla.htr(4647))
        sb.append(itemID)
        sb.append(rhla.htr(4648))
        sb.append(appTransID)
        sb.append(rhla.htr(4649))
        sb.append(addInfo)
        sb.append(rhla.htr(4650))
        sb.append(currentTimeMillis)
        sb.append(rhla.htr(4651))
        sb.append(roleID)
        sb.append(rhla.htr(4652))
        return sb.toString()
    }

    /**
     * The write order here must match the read order in createFromParcel exactly, including the
     * Double in sixth place, because a Parcel stores no field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userID)
        dest.writeString(serverID)
        dest.writeString(itemID)
        dest.writeString(appTransID)
        dest.writeString(addInfo)
        dest.writeDouble(amount)
        dest.writeString(itemDisplayName)
        dest.writeString(description)
        dest.writeString(appTxID)
        dest.writeString(roleID)
        dest.writeString(clientKey)
        dest.writeString(secretKey)
    }

    companion object CREATOR : Parcelable.Creator<PaymentInfo> {
        override fun createFromParcel(parcel: Parcel): PaymentInfo {
            // Each String is read with !!, which holds because every field written is a non-null
            // String.
            return PaymentInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PaymentInfo?> {
            return arrayOfNulls(size)
        }
    }
}
