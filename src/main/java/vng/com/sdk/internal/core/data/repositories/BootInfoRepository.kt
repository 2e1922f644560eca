/*
 * Loads boot info by trying the remote request first and the stored copy second, inside
 * runFiltered with BootInfoNonErrorFilter as its predicate. Both lateinit sources come from
 * inject, which must run before any fetch or save, and saveBootInfo writes to the same local
 * source that fetchBootInfo falls back to.
 */
package vng.com.sdk.internal.core.data.repositories

import javax.inject.Inject
import vng.com.sdk.internal.BaseBootInfoComponent
import vng.com.sdk.internal.BaseBootInfoRequest
import vng.com.sdk.internal.BootInfoLocalSource
import vng.com.sdk.internal.GameParamsRequest
import vng.com.sdk.internal.Logger2
import vng.com.sdk.internal.Worker
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.di.components.RepositorySubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.CoroutineExtensions
import vng.com.sdk.internal.unwrapSuccess
import app.guard.rhla

class BootInfoRepository : BaseBootInfoComponent() {

    @Inject
    internal lateinit var localSource: BootInfoLocalSource

    @Inject
    internal lateinit var remoteSource: BaseBootInfoRequest

    override fun getExecutors(): ArrayList<Worker<*, *>> {
        // Returns both injected sources as workers, local before remote.
        return arrayListOf(localSource as Worker<*, *>, remoteSource as Worker<*, *>)
    }

    override fun inject(component: RepositorySubcomponent) {
        component.injectRepository(this)
    }

    override suspend fun fetchBootInfo(params: GameParamsRequest): Resource<BootInfo> {
        val resBootInfo = CoroutineExtensions.runFiltered(
            delay = 3,
            filter = BootInfoNonErrorFilter,
            block = {
                // Falls back to the stored boot info when the remote request does not succeed
                remoteSource.run(params)
                    .takeIf { it is Resource.Success }
                    ?: localSource.run(params).also {
                        // Only a stored Success is marked fromRequest = false; for example, a
                        // remote error followed by a local Success gives a Success marked as not
                        // from the request.
                        if (it is Resource.Success) {
                            it.unwrapSuccess().fromRequest = false
                        }
                    }
            }
        )
        // Logs the boot info JSON only for a Success.
        if (resBootInfo is Resource.Success) {
            Logger2.log(rhla.htr(10416), resBootInfo.unwrapSuccess().toJson())
        }
        return resBootInfo
    }
    
    override suspend fun saveBootInfo(info: BootInfo) {
        // Hands the info to the local source so later fallback reads can find it.
        localSource.send(info)
    }

}
