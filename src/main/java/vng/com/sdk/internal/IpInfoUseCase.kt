/*
 * Looks up IP information for a game. A GameInfoRequest is turned into a GameInfoResponse, the
 * injected repository fetches the IPInfo, and a successful result is reduced to its country code
 * as analytics parameters. Dependencies are supplied through the UseCaseSubcomponent injection
 * hook.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.IPInfo
import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import app.guard.rhla

class IpInfoUseCase @Inject constructor(private val countryRepository: BaseIpInfoRepository) : BaseIpInfoUseCase(countryRepository) {

    /**
     * The same analytics action type is reported on every run.
     */
    override val event: AnalyticsEvent.ActionType
        get() = AnalyticsEvent.ActionType.n

    override fun inject(component: UseCaseSubcomponent) = component.inject(this)
    /**
     * Only gameInfoRef is carried over from the request parameter.
     */
    override suspend fun buildRequest(useCaseParam: GameInfoRequest): GameInfoResponse {
        return GameInfoResponse(useCaseParam.gameInfoRef)
    }

    /**
     * Passes the request straight to the repository and does no caching or mapping.
     */
    override suspend fun fetchIpInfo(request: GameInfoResponse): Resource<IPInfo?> {
        return countryRepository.fetchIpInfo(request)
    }

    /**
     * Only Success yields params; any other result gives null. A Success carrying null data also
     * gives null.
     */
    override fun getResultParams(result: Resource<IPInfo>?): HashMap<String, Any>? {
        // The resulting map always has exactly one entry, whose value is the country code.
        return (result as? Resource.Success)?.data?.let {
            hashMapOf<String, Any>(
                rhla.htr(7122) to it.countryCode,
            )
        }
    }
}
