package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.PopupLogin
import vng.com.sdk.internal.core.di.components.RepositorySubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * The repository of the login popup. Subclasses load it in [loadPopupLogin], inject themselves in
 * [inject] and hand their sources out in [createItems].
 */
abstract class PopupLoginRepository : LifecycleComponent() {

    abstract fun inject(component: RepositorySubcomponent)

    abstract fun createItems(): ArrayList<UseCase<*, *>>

    abstract suspend fun loadPopupLogin(request: LoginParams): Resource<PopupLogin>

    /** What the popup-login use case calls: the popup as [loadPopupLogin] gives it. */
    suspend fun fetchPopupLogin(request: LoginParams): Resource<PopupLogin?> = loadPopupLogin(request)

    final override fun injectInto(component: RepositorySubcomponent) = inject(component)

    final override fun createComponents(): ArrayList<UseCaseEntry<*, *>> = createItems()
}
