package vng.com.sdk.internal

import vng.com.sdk.internal.core.di.components.RepositorySubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * The repository of the account-linking result of a game request. Subclasses inject themselves
 * in [inject] and hand their sources out in [createItems].
 */
abstract class ResultRepository : LifecycleComponent() {

    abstract fun inject(component: RepositorySubcomponent)

    abstract fun createItems(): ArrayList<UseCase<*, *>>

    abstract suspend fun fetchResult(request: BaseGameRequest): Resource<LinkingResult>

    final override fun injectInto(component: RepositorySubcomponent) = inject(component)

    final override fun createComponents(): ArrayList<UseCaseEntry<*, *>> = createItems()
}
