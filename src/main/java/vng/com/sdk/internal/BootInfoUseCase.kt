package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.readValue

/**
 * Reads the boot configuration of a game from [repository]. The request is the game's device
 * info, with the ad id, installation id and device token kept in the SDK settings.
 */
class BootInfoUseCase @Inject constructor(
    private val repository: BaseBootInfoComponent,
    private val settings: EncryptedDataStoreSerializer<SdkSettings>
) : BootUseCase(repository) {

    /** Dagger fills the injected fields when it builds this use case through its constructor. */
    override fun inject(component: UseCaseSubcomponent) {
    }

    /** The settings are read on every call, so a token stored since the last call is sent. */
    override suspend fun runUseCase(useCaseParam: BootResponse): GameParamsRequest {
        val stored = settings.readValue()
        return DeviceInfoParams(
            gameInfo = useCaseParam.gameInfo,
            adsID = stored.googleAdsId,
            iid = stored.clientId,
            deviceToken = stored.deviceToken
        )
    }

    override suspend fun parseResponse(response: GameParamsRequest): Resource<BootInfo> =
        repository.fetchBootInfo(response)
}
