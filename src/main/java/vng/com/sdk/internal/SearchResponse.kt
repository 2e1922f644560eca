package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * The log request of a game: the list of entries to send, as they were given.
 */
data class SearchResponse(
    val gameInfo: GameInfo,
    val parameters: List<HashMap<String, Any>>
) : TimestampedRequest<List<HashMap<String, Any>>>() {

    override fun createParams(): List<HashMap<String, Any>> = parameters
}
