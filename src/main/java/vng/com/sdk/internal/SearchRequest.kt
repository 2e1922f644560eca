/*
 * Pairs a GameInfo with a list of parameter maps as an API request for SearchResponse, with alias
 * getters for both.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

data class SearchRequest(
    val gameInfo: GameInfo,
    val parameters: List<HashMap<String, Any>>
): ApiRequest<SearchResponse> {
    val gameInfoValue get() = gameInfo
    val parameterList get() = parameters
}
