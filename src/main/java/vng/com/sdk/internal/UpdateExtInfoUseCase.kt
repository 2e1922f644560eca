package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.RegisterExtInfo
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

/**
 * What the update-user screen hands to the update-ext-info use case: the register fields as the
 * user edited them.
 */
data class UpdateExtInfoParam(val registerInfos: List<RegisterExtInfo>) :
    ApiRequest<BaseRequestWithHeaders<HashMap<String, Any?>>>

/**
 * Sends the user's extra register fields (the request UpdateExtInfoRequest carries); the result is
 * the server's message.
 */
abstract class UpdateExtInfoUseCase(vararg repositories: Repository) :
    BaseUseCase<String, HashMap<String, Any?>, BaseRequestWithHeaders<HashMap<String, Any?>>, UpdateExtInfoParam>(
        *repositories
    )
