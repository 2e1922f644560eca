package vng.com.sdk.internal.core.data.repositories

import vng.com.sdk.internal.core.data.models.IPInfo
import vng.com.sdk.internal.core.domain.resources.Resource

internal object IpInfoNonErrorFilter: Function1<Resource<IPInfo?>, Boolean> {

    /**
     * Returns true for any resource other than SUCCESS
     */
    override fun invoke(result: Resource<IPInfo?>): Boolean {
        // A Success holding a null IPInfo still yields false, so counts as success.
        return result !is Resource.Success<IPInfo?>
    }
}
