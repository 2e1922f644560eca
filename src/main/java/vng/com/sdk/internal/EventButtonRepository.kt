/*
 * Declares the data source for event button data: implementers fetch it for a request and wrap the
 * outcome in a Resource.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.EventButtonData
import vng.com.sdk.internal.core.domain.resources.Resource

abstract class EventButtonRepository : LifecycleComponent(){
    abstract suspend fun fetchEventButtonData(eventButtonRequest: EventButtonRequest): Resource<EventButtonData>
}
