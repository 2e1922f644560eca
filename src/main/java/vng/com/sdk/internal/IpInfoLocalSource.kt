package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.IPInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.domain.local.BaseUseCase
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.readValue
import vng.com.sdk.internal.core.helper.extensions.updateValue

/**
 * The IP info kept in the SDK settings: the country repository serves it before asking the server,
 * and stores what the server answers.
 */
class IpInfoLocalSource @Inject constructor(
    private val store: EncryptedDataStoreSerializer<SdkSettings>
) : BaseUseCase<IPInfo, GameInfoResponse>() {

    override suspend fun receive(): IPInfo? = store.readValue().ipInfo

    override suspend fun send(data: IPInfo) = save(data)

    /** Replaces the stored IP info with [info]. */
    suspend fun save(info: IPInfo?) {
        store.updateValue { it.copy().apply { setIpInfo(info) } }
    }
}
