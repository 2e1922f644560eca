package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.SecureInfo

/**
 * Asks the server for the secure-account info of the user of a [UserInfoRequest].
 */
class SecureService @Inject constructor() : ModelRequest<SecureInfo, UserInfoRequest>() {
    override val modelClass = SecureInfo::class.java

    override suspend fun send(service: AccountDataService, params: HashMap<String, Any?>) = service.fetchSecureInfo(params)
}
