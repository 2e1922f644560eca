package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.EventButtonData
import vng.com.sdk.internal.core.di.components.RepositorySubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Where the event button use case fetches the game's event button: the request goes out through
 * one [EventButtonExecutor].
 */
class EventRepository : EventButtonRepository() {

    /** Set by injectInto, which runs before createComponents reads it. */
    @Inject
    lateinit var executor: EventButtonExecutor

    override fun createComponents(): ArrayList<UseCaseEntry<*, *>> = arrayListOf(executor)

    override fun injectInto(component: RepositorySubcomponent) = component.injectRepository(this)

    override suspend fun fetchEventButtonData(eventButtonRequest: EventButtonRequest): Resource<EventButtonData> =
        executor.run(eventButtonRequest)
}
