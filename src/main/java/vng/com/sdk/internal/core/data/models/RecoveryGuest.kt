/*
 * Holds a guest account recovery response from JSON: a message that defaults to empty text, plus a
 * nullable account name, country, session ID and user ID.
 */
package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName
import app.guard.rhla

data class RecoveryGuest(
    @SerializedName("message" )
 var message: String = ""
    ,
    @SerializedName("accountName" )
 var accountName: String? = null
    ,
    @SerializedName("sdkCountry" )
 var sdkCountry: String? = null
    ,
    @SerializedName("sessionID" )
 var sessionID: String? = null
    ,
    @SerializedName("userID" )
 var userID: String? = null
) : ModelInfoImpl() {

    /**
     * Each field is appended after a label from rhla.htr, and the text closes with ')'. Null
     * fields appear as the text null, which is how StringBuilder.append writes a null.
     */
    override fun toString(): String = buildString {
        append(rhla.htr(9145))
        append(message)
        append(rhla.htr(9146))
        append(accountName)
        append(rhla.htr(9147))
        append(sdkCountry)
        append(rhla.htr(9148))
        append(sessionID)
        append(rhla.htr(9149))
        append(userID)
        append(')')
    }
}
