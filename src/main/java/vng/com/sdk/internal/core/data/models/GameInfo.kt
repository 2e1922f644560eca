package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.SocketMode

/**
 * The game's configuration, read once at start from the asset file that GameModule names. Every
 * parameter has a default, so a no-arg constructor exists and Gson leaves the default in place for
 * any key missing from the asset.
 */
class GameInfo(
    @SerializedName("gameId")
    val gameId: String? = null,

    @SerializedName("appId")
    val appId: String? = null,

    @SerializedName("clientId")
    val clientId: String? = null,

    @SerializedName("accessToken")
    val accessToken: String? = null,

    @SerializedName("gameName")
    private val gameName: String = "",

    @SerializedName("gameDescription")
    private val gameDescription: String? = null,

    @SerializedName("installSource")
    private val installSource: String? = null,

    @SerializedName("payment")
    val payment: Payment? = null,

    @SerializedName("aiHelp")
    val aiHelp: AiHelp? = null,

    @SerializedName("sockets")
    private val sockets: List<Socket>? = null,

    @SerializedName("socials")
    private val socials: List<Social>? = null,
) {

    /** Voice is internal, so this section is set by Gson on the field, not through the constructor. */
    @SerializedName("voice")
    internal var voice: Voice? = null
        private set

    fun gameName(): String = gameName

    fun gameDescription(): String? = gameDescription

    /** The install source reported with the first-run install event; null when not configured. */
    fun installSource(): String? = installSource

    /**
     * The socket entry whose name is the mode's name, compared ignoring case, or null when the
     * game configures none for that mode.
     */
    fun getSocket(mode: SocketMode): Socket? =
        sockets?.firstOrNull { it.getName().equals(mode.name, ignoreCase = true) }

    /**
     * The configured ids of [type], or an entry without ids when the game configures none for it.
     */
    fun getSocial(type: SocialType): Social =
        socials?.firstOrNull { it.type == type } ?: Social(type)

    /**
     * The client token the socket of this mode connects with, or null when the mode has no entry
     * or its token is blank. A null result means no socket is opened for the mode.
     */
    fun getSocketUrl(mode: SocketMode): String? =
        getSocket(mode)?.getClientToken()?.takeIf { it.isNotBlank() }

    /**
     * The game's payment keys. A purchase's own client and secret keys take precedence when they
     * are not blank.
     */
    class Payment(
        @SerializedName("clientKey")
        val clientKey: String? = null,

        @SerializedName("secretKey")
        val secretKey: String? = null,

        @SerializedName("signatureKey")
        val signatureKey: String? = null,
    )
}
