/*
 * Runs one ParamMap executor through runFiltered with StringNonErrorFilter and a timeout of 10000,
 * and returns the string resource as it comes back. The lateinit executor must be injected through
 * inject before fetchString is called.
 */
package vng.com.sdk.internal.core.data.repositories

import javax.inject.Inject
import vng.com.sdk.internal.BaseComponent
import vng.com.sdk.internal.ParamMap
import vng.com.sdk.internal.ParamMapExecutor
import vng.com.sdk.internal.Worker
import vng.com.sdk.internal.core.di.components.RepositorySubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.CoroutineExtensions

class TimeoutStringRepository : BaseComponent() {

    @Inject
    lateinit var executor: ParamMapExecutor

    override fun getExecutors(): ArrayList<Worker<*, *>> {
        return arrayListOf(executor as Worker<*, *>)
    }

    override fun inject(component: RepositorySubcomponent) {
        component.injectRepository(this)
    }

    override suspend fun fetchString(params: ParamMap): Resource<String?> {
      
      // No delay is passed here, and the filter is true for every non-Success result.
      return CoroutineExtensions.runFiltered(
        
        
        filter = StringNonErrorFilter,
        
        
        timeout = 10000,
        
        
        block = { executor.run(params) })
      
    }

}
