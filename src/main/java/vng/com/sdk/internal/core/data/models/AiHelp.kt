package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

/**
 * The AIHelp section of the game info: what AIHelp is initialised with, and the code that signs
 * the user config.
 */
class AiHelp(
    @SerializedName("appKey")
    val appKey: String? = null,

    @SerializedName("domain")
    val domain: String? = null,

    @SerializedName("appId")
    val appId: String? = null,

    @SerializedName("code")
    val code: String? = null,
) {
    /** AIHelp can start only when the app key, domain and app id are all non-blank. */
    fun isValid(): Boolean =
        !appKey.isNullOrBlank() && !domain.isNullOrBlank() && !appId.isNullOrBlank()
}
