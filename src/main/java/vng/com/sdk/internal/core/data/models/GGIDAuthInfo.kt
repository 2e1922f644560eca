package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

/**
 * The GG ID sign-in tokens kept on the user. AuthManager refreshes with refreshToken and takes the
 * session and social ids from here.
 */
data class GGIDAuthInfo(
    @SerializedName("accessToken")
    val accessToken: String? = null,

    @SerializedName("tokenType")
    val tokenType: String? = null,

    @SerializedName("refreshToken")
    val refreshToken: String? = null,

    @SerializedName("socialId")
    val socialId: String? = null,

    @SerializedName("socialAccessToken")
    val socialAccessToken: String? = null,

    @SerializedName("signInMethod")
    val signInMethod: String? = null,
)
