package vng.com.sdk.internal.core.data.repositories

import vng.com.sdk.internal.core.domain.resources.Resource

internal object StringNonErrorFilter: Function1<Resource<String?>, Boolean> {

    /**
     * Returns true for any resource other than SUCCESS
     */
    override fun invoke(result: Resource<String?>): Boolean {
        // A Success whose value is null still yields false.
        return result !is Resource.Success<String?>
    }
}
