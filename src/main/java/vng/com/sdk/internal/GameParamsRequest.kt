package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * The boot request of a game: subclasses put the device and game values in [buildParams]. Two
 * requests for the same game are equal, whenever they were sent.
 */
abstract class GameParamsRequest(val gameInfo: GameInfo) : TimestampedRequest<HashMap<String, Any?>>() {

    abstract fun buildParams(): HashMap<String, Any?>

    override fun createParams(): HashMap<String, Any?> = buildParams()

    override fun equals(other: Any?): Boolean =
        other is GameParamsRequest && other.javaClass == javaClass && other.gameInfo == gameInfo

    override fun hashCode(): Int = gameInfo.hashCode()
}

/** The name the device-info request extends. */
typealias GameParamsBase = GameParamsRequest
