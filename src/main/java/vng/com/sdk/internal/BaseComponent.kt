package vng.com.sdk.internal

import vng.com.sdk.internal.core.di.components.RepositorySubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * A repository that gives a string for a map of parameters. Subclasses inject themselves in
 * [inject] and hand their workers out in [getExecutors]; LifecycleComponent forwards its lifecycle
 * to them.
 */
abstract class BaseComponent : LifecycleComponent() {

    abstract fun inject(component: RepositorySubcomponent)

    abstract fun getExecutors(): ArrayList<Worker<*, *>>

    abstract suspend fun fetchString(params: ParamMap): Resource<String?>

    final override fun injectInto(component: RepositorySubcomponent) = inject(component)

    final override fun createComponents(): ArrayList<UseCaseEntry<*, *>> = getExecutors()
}
