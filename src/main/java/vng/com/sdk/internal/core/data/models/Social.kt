package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName
import vng.com.sdk.core.enums.SocialType

/**
 * The ids one social network is configured with, read from the "socials" section of the game's
 * configuration ([GameInfo]). A SocialView is tied to the entry of its network; a network the
 * game does not configure gets an entry with no ids.
 */
class Social(
    /** The network this entry configures. */
    @SerializedName("type")
    val type: SocialType = SocialType.UNKNOWN,

    /** The client id the network's sign-in is requested with. */
    @SerializedName("clientId")
    val clientId: String? = null,

    /** The app id the network knows the game by. */
    @SerializedName("appId")
    val appId: String? = null,

    /** The id of the game's app on the network's own SDK. */
    @SerializedName("socialId")
    val socialId: String? = null,
)
