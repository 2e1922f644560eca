package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * The repository the secure-account credentials are submitted through
 * ([ConfigRepositoryUseCase]); RepositorySubcomponent injects it.
 */
abstract class ConfigRepository : LifecycleComponent() {
    abstract suspend fun submit(request: ConfigRequest): Resource<String>
}
