/*
 * Works through ModelRequest. fetchConfigTime hands the GameIdParams request to execute, send
 * calls the service's fetchConfigTime with the built params, and parseBody reads the body as
 * ConfigTimeResponse through the shared JsonMapper.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.domain.remote.responses.BaseResponse
import vng.com.sdk.internal.core.domain.remote.responses.ConfigTimeResponse
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Asks the server for the ping targets of a game and how often to measure them.
 */
class ConfigTimeApi @Inject constructor() : ModelRequest<ConfigTimeResponse, GameIdParams>() {
    override val modelClass = ConfigTimeResponse::class.java

    override suspend fun send(service: AccountDataService, params: HashMap<String, Any?>) = service.fetchConfigTime(params)

    override fun parseBody(response: String?): BaseResponse<ConfigTimeResponse>? =
        JsonMapper.shared.fromJson3(response, ConfigTimeResponse::class.java)

    suspend fun fetchConfigTime(request: GameIdParams): Resource<ConfigTimeResponse> = execute(request)
}
