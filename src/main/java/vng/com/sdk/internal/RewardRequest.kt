package vng.com.sdk.internal

import javax.inject.Inject
import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.responses.UpdateExtInfoResponse

/**
 * Registers the reward of a purchase with the server; the answer carries only the server's message.
 */
class RewardRequest @Inject constructor() : BaseUpdateExtInfoRequest() {

    override fun parseResponse(response: String) =
        JsonMapper.shared.fromJson(response, UpdateExtInfoResponse::class.java)

    override fun getServiceClass() = ForgotPasswordService::class.java

    /**
     * The server's code and message are passed through as they are.
     */
    override val type = RequestType.PLAIN

    override suspend fun execute(service: ForgotPasswordService, header: HashMap<String, Any>, params: HashMap<String, Any>): Response<String> =
        service.registerReward(params)
}
