/*
 * Mutable model holding Zalo login values; every field defaults to null or 0, and getModelClass
 * reports this class to BaseModel.
 */
package vng.com.sdk.internal

data class ZaloLoginState(
    var codeVerifier: String? = null,
    var oauthCode: String? = null,
    var loginChannelName: String? = null,
    var isGuestCert: Int = 0,
    var codeChallenge: String? = null,
    var zaloAccessToken: ProfileExtra? = null
): BaseModel<ZaloLoginState>() {
    override fun getModelClass(): Class<ZaloLoginState> = ZaloLoginState::class.java
}
