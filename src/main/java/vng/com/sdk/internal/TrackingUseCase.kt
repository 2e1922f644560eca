package vng.com.sdk.internal

import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * A tracking submission in two steps, kept apart from BaseUseCase (whose execute gives a Flow):
 * [execute] turns the user and game into a [DeviceInfoRequest], and [submitTracking] sends it
 * through [repository] and gives back the server's answer.
 */
abstract class TrackingUseCase(protected val repository: AsyncStringFetcher) {
    /** Fills the subclass's injected members; call it before [execute]. */
    abstract fun inject(component: UseCaseSubcomponent)

    abstract suspend fun execute(param: UserGameInfo): DeviceInfoRequest?

    abstract suspend fun submitTracking(param: DeviceInfoRequest): Resource<String?>
}
