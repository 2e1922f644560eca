/*
 * Repository that hands popup-login loading to an injected PopupLoginLoader and returns the
 * loader's result unchanged.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.PopupLogin
import vng.com.sdk.internal.core.di.components.RepositorySubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource

class PopupLoginRepositoryImpl : PopupLoginRepository() {

    /**
     * Filled by injectRepository; createItems or loadPopupLogin called before injection throws on
     * lateinit access.
     */
    @Inject
    lateinit var dependency: PopupLoginLoader

    override fun createItems(): ArrayList<UseCase<*, *>> {
        return arrayListOf(dependency)
    }

    override fun inject(component: RepositorySubcomponent) {
        component.injectRepository(this)
    }

    override suspend fun loadPopupLogin(request: LoginParams): Resource<PopupLogin> {
        return dependency.loadPopupLogin(request)
    }
}
