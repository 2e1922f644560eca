/*
 * Submits a tracking event in two steps. execute packs the user and game info together with the
 * current stored SDK settings into a DeviceInfoRequest. submitTracking passes that request to the
 * string fetcher and returns its Resource unchanged.
 */
package vng.com.sdk.internal.core.domain.usecases

import javax.inject.Inject
import vng.com.sdk.internal.AsyncStringFetcher
import vng.com.sdk.internal.DeviceInfoRequest
import vng.com.sdk.internal.TrackingUseCase as UseCase
import vng.com.sdk.internal.UserGameInfo
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.readValue

/*
 * UseCase: Submit a tracking event.
 *
 * Injected members:
 *  - [EncryptedDataStoreSerializer]<[SdkSettings]>
 *
 * Params:
 *  [UserGameInfo]
 *
 * Returns:
 *  [String]
 */
class SubmitTrackingUseCase(private val submitTrackingRepository: AsyncStringFetcher) :
    UseCase(submitTrackingRepository) {
    /**
     * Injected values
     */
    @Inject
    lateinit var helper: EncryptedDataStoreSerializer<SdkSettings>

    /**
     * This must run before execute, because reading the lateinit helper before injection throws.
     */
    override fun inject(component: UseCaseSubcomponent) {
        component.inject(this)
    }

    /**
     * The return type allows null, but this code always builds a request.
     */
    override suspend fun execute(param: UserGameInfo): DeviceInfoRequest? {
        val user = param.userInfo
        val game = param.gameInfo
        return DeviceInfoRequest(user, game, helper.readValue())
    }

    override suspend fun submitTracking(param: DeviceInfoRequest): Resource<String?> {
        return submitTrackingRepository.fetch(param)
    }
}
