package vng.com.sdk.internal.core.data.repositories

import vng.com.sdk.internal.core.domain.resources.Resource

internal object ExpiringStringNonErrorFilter: Function1<Resource<String?>, Boolean> {

    /**
     * Returns true for any resource other than SUCCESS
     */
    override fun invoke(result: Resource<String?>): Boolean {
        // A Success with a null string still yields false, so counts as success.
        return result !is Resource.Success<String?>
    }
}
