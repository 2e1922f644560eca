package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * A request of a game whose subclasses put their parameters in [toParams].
 */
abstract class BaseParams(gameInfo: GameInfo) : BaseGameRequest(gameInfo) {
    abstract fun toParams(): HashMap<String, Any?>

    override fun createParams(): HashMap<String, Any?> = toParams()
}
