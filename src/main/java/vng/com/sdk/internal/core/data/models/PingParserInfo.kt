package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

/**
 * What LatencyPinger read from one ping run's output. It is sent as a JSON string in the latency
 * record, so every field is serialized.
 */
data class PingParserInfo(
    @SerializedName("host")
    val host: String,

    @SerializedName("ip")
    val ip: String,

    @SerializedName("isTimeOut")
    val isTimeOut: Boolean,

    @SerializedName("pingOutput")
    val pingOutput: String,

    @SerializedName("firstTime")
    val firstTime: String,

    @SerializedName("host2DetailLost")
    val host2DetailLost: List<String>,

    @SerializedName("minTime")
    val minTime: String,

    @SerializedName("avgTime")
    val avgTime: String,

    @SerializedName("maxTime")
    val maxTime: String,

    @SerializedName("mDev")
    val mDev: String,

    @SerializedName("percentLost")
    val percentLost: String,
)
