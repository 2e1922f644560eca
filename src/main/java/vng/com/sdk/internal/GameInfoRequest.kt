/*
 * Wraps a GameInfo as an API request typed to GameInfoResponse, exposing it again through
 * gameInfoRef.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

data class GameInfoRequest(
    val gameInfo: GameInfo
): ApiRequest<GameInfoResponse> {
    val gameInfoRef get() = gameInfo
}
