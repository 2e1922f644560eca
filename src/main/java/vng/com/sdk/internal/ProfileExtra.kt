package vng.com.sdk.internal

import com.google.gson.annotations.SerializedName

/**
 * The Zalo OAuth token answer, kept in ZaloLoginState so a later session can reuse or refresh it.
 * Parsed from the Zalo SDK's JSON answer and from the token the old preferences stored.
 */
data class ProfileExtra(
    @SerializedName("access_token")
    val accessToken: String = "",
    @SerializedName("refresh_token")
    val refreshToken: String = "",
    @SerializedName("expires_in")
    val expiresIn: Long = 0
) {
    /** A token can be refreshed only when a refresh token was stored with it. */
    val isRefreshable: Boolean get() = refreshToken.isNotBlank()
}
