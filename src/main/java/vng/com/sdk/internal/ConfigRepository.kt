package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.di.components.RepositorySubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * The repository the secure-account credentials are submitted through
 * ([ConfigRepositoryUseCase]); RepositorySubcomponent injects it.
 */
class ConfigRepository : LifecycleComponent() {

    /** Filled by injectInto, before createComponents or submit run. */
    @Inject
    lateinit var request: SecureVerifyRequest

    override fun injectInto(component: RepositorySubcomponent) = component.injectRepository(this)

    override fun createComponents(): ArrayList<UseCaseEntry<*, *>> = arrayListOf(request)

    suspend fun submit(request: ConfigRequest): Resource<String> = this.request.execute(request)
}
