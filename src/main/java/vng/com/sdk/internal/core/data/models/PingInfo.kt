package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

/**
 * One latency target from the config-time reply. LatencyPinger pings the targets of type 1 and
 * reports the result again every intervalSeconds.
 */
class PingInfo(
    @SerializedName("host")
    private val host: String? = null,

    @SerializedName("address")
    private val address: String? = null,

    @SerializedName("count")
    private val count: Int = 0,

    @SerializedName("intervalSeconds")
    private val intervalSeconds: Int = 0,

    @SerializedName("type")
    private val type: Int = 0,

    @SerializedName("pingResult")
    private val pingResult: String? = null,
) {
    fun host(): String? = host

    fun address(): String? = address

    /** How many echo requests one ping run sends. */
    fun count(): Int = count

    fun intervalSeconds(): Int = intervalSeconds

    fun type(): Int = type

    /** The value sent with every latency record of this target. */
    fun getPingResult(): String? = pingResult
}
