/*
 * Feature that hands secure-info lookups to an injected SecureService. injectInto fills the
 * lateinit service through the repository subcomponent, and that must happen before getServices or
 * fetchSecureInfo read it.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.SecureInfo
import vng.com.sdk.internal.core.di.components.RepositorySubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource

class SecureInfoFeature: BaseInjectable() {

    @Inject lateinit var service: SecureService

    override fun getServices(): ArrayList<UseCase<*, *>> {
        return arrayListOf(service)
    }

    override fun injectInto(component: RepositorySubcomponent) {
        component.injectRepository(this)
    }

    override suspend fun fetchSecureInfo(request: UserInfoRequest): Resource<SecureInfo> {
        return service.execute(request)
    }
}
