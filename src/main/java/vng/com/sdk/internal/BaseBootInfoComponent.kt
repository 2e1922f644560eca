package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.di.components.RepositorySubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * The repository of the boot configuration: [fetchBootInfo] gives it for a game, [saveBootInfo]
 * keeps a copy to fall back on. Subclasses inject themselves in [inject] and hand their workers
 * out in [getExecutors].
 */
abstract class BaseBootInfoComponent : LifecycleComponent() {

    abstract fun inject(component: RepositorySubcomponent)

    abstract fun getExecutors(): ArrayList<Worker<*, *>>

    abstract suspend fun fetchBootInfo(params: GameParamsRequest): Resource<BootInfo>

    abstract suspend fun saveBootInfo(info: BootInfo)

    final override fun injectInto(component: RepositorySubcomponent) = inject(component)

    final override fun createComponents(): ArrayList<UseCaseEntry<*, *>> = getExecutors()
}
