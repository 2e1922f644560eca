package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * What the login screen hands to the boot use case: the game whose boot configuration it wants.
 * The use case turns it into the [GameParamsRequest] it sends.
 */
data class BootInfoParam(val gameInfo: GameInfo) : ApiRequest<GameParamsRequest>

/** The name the boot use case gives its input. */
typealias BootResponse = BootInfoParam
