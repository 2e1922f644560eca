/*
 * Resolves IP info for a game request by checking the local source before the remote country
 * request, and stores any remote Success locally. The remote call runs inside runFiltered with
 * delay 3 and IpInfoNonErrorFilter, and both lateinit sources must be injected through injectInto
 * first.
 */
package vng.com.sdk.internal.core.data.repositories

import javax.inject.Inject
import vng.com.sdk.internal.BaseCountryRequest
import vng.com.sdk.internal.GameInfoResponse
import vng.com.sdk.internal.IpInfoLocalSource
import vng.com.sdk.internal.BaseIpInfoRepository
import vng.com.sdk.internal.Worker
import vng.com.sdk.internal.core.data.models.IPInfo
import vng.com.sdk.internal.core.di.components.RepositorySubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.CoroutineExtensions
import vng.com.sdk.internal.unwrapSuccess

class IpInfoRepository : BaseIpInfoRepository() {

    @Inject
    internal lateinit var localSource: IpInfoLocalSource

    @Inject
    internal lateinit var remoteSource: BaseCountryRequest

    override fun createComponents(): ArrayList<Worker<*, *>> {
        // Remote is listed before local, the reverse of the order in BootInfoRepository.
        return arrayListOf(remoteSource as Worker<*, *>, localSource as Worker<*, *>)
    }

    override fun injectInto(component: RepositorySubcomponent) {
        component.injectRepository(this)
    }

    override suspend fun fetchIpInfo(params: GameInfoResponse): Resource<IPInfo?> {
        // Serves the stored IP info when present, otherwise fetches and stores it
        val localResult = localSource.run(params)
        // A stored Success returns here, so the remote source and the save are both skipped.
        if (localResult is Resource.Success) return localResult

        val result = CoroutineExtensions.runFiltered(
            delay = 3,
            filter = IpInfoNonErrorFilter,
            block = { remoteSource.run(params) },
        )
        // Only a Success is saved, so an error result leaves the stored copy untouched.
        if (result is Resource.Success) {
            localSource.save(result.unwrapSuccess())
        }
        return result
    }

}
