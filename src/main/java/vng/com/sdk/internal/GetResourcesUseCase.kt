package vng.com.sdk.internal

/**
 * What MainViewModel hands to the send-log use case: the device info of the game, sent as the
 * log request [logRequest] builds.
 */
class GetResourcesUseCase internal constructor(private val params: DeviceInfoParams) :
    ApiRequest<GameInfoBase> {

    /** A request for the game of [params] that carries the device parameters. */
    fun logRequest(): GameInfoBase = object : GameInfoBase(params.gameInfo) {
        override fun buildParams(): HashMap<String, Any?> = params.buildParams()
    }
}
