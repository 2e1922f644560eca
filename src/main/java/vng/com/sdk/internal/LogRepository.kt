package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.di.components.RepositorySubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Where SendLogUseCase sends the device log: the log request's parameters go out through one
 * [ParamMapExecutor], the log service's call, whose answer message is the result.
 */
class LogRepository : SendLogRepository() {

    /** Set by injectInto, which runs before createComponents reads it. */
    @Inject
    lateinit var executor: ParamMapExecutor

    override fun createComponents(): ArrayList<UseCaseEntry<*, *>> = arrayListOf(executor)

    override fun injectInto(component: RepositorySubcomponent) = component.injectRepository(this)

    override suspend fun sendLog(request: GameInfoBase): Resource<String> =
        executor.run(ParamMap(request.getParams()))
}
