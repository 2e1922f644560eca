package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.PingInfo
import vng.com.sdk.internal.core.data.models.PingParserInfo

/**
 * What the latency pinger hands to the latency use case: the game, how the pings were parsed and
 * their result. The use case sends them as a [PingDataProvider].
 */
data class LatencyRecordRequest(
    val gameInfo: GameInfo,
    val parserInfo: PingParserInfo,
    val pingInfo: PingInfo
) : ApiRequest<PingDataProvider>
