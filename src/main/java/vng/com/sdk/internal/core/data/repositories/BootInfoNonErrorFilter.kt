/*
 * Predicate given to runFiltered by BootInfoRepository, flagging every boot info result that is
 * not a Success.
 */
package vng.com.sdk.internal.core.data.repositories

import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.domain.resources.Resource

internal object BootInfoNonErrorFilter: Function1<Resource<BootInfo>, Boolean> {

    /**
     * Returns true for any resource other than SUCCESS
     */
    override fun invoke(result: Resource<BootInfo>): Boolean {
        // Any non-Success state yields true.
        return result !is Resource.Success<BootInfo>
    }
}
