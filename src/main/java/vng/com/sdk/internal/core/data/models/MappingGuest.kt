package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

/**
 * The result of mapping a guest account to an account name and password. Its code and message
 * travel in the Resource; [email] is the address the account was mapped to, which the form shows
 * when the reply asks it to.
 */
class MappingGuest(
    @SerializedName("email")
    val email: String = ""
) : ModelInfoImpl()
