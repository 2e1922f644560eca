/*
 * Runs a single search executor through runFiltered with ExpiringStringNonErrorFilter and a
 * timeout of 600000, and returns its string result unchanged. The executor is lateinit and is set
 * only once injectInto has run.
 */
package vng.com.sdk.internal.core.data.repositories

import javax.inject.Inject
import vng.com.sdk.internal.SearchExecutor
import vng.com.sdk.internal.SearchResponse
import vng.com.sdk.internal.StringUseCase
import vng.com.sdk.internal.Worker
import vng.com.sdk.internal.core.di.components.RepositorySubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.CoroutineExtensions

class ExpiringStringRepository : StringUseCase() {

    @Inject
    lateinit var executor: SearchExecutor

    override fun createComponents(): ArrayList<Worker<*, *>> {
        return arrayListOf(executor as Worker<*, *>)
    }

    override fun injectInto(component: RepositorySubcomponent) {
        component.injectRepository(this)
    }

    override suspend fun fetchResult(params: SearchResponse): Resource<String?> {
      
      // No delay argument is passed, unlike the boot info and IP info fetches, and 600000 is sixty
      // times the 10000 used by TimeoutStringRepository.
      return CoroutineExtensions.runFiltered(
        
        
        filter = ExpiringStringNonErrorFilter,
        
        
        timeout = 600000,
        
        
        block = { executor.run(params) })
      
    }

}
