/*
 * Repository that forwards fetchResult to an injected lateinit LinkingResultLoader, which
 * createItems also returns as its only use case; injectRepository must run before either is used.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.di.components.RepositorySubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource

class ResultRepositoryImpl : ResultRepository() {

    @Inject
    lateinit var dependency: LinkingResultLoader

    override fun createItems(): ArrayList<UseCase<*, *>> {
        return arrayListOf(dependency)
    }

    override fun inject(component: RepositorySubcomponent) {
        component.injectRepository(this)
    }

    override suspend fun fetchResult(request: BaseGameRequest): Resource<LinkingResult> {
        return dependency.fetchResult(request)
    }
}
