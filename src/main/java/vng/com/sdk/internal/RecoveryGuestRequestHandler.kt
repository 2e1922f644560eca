/*
 * Lifecycle-bound component whose subclasses turn a LoginResponse into a Resource holding a
 * RecoveryGuest or null.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.RecoveryGuest
import vng.com.sdk.internal.core.domain.resources.Resource

abstract class RecoveryGuestRequestHandler : LifecycleComponent() {
    /**
     * Request recovery guest
     *
     * @return Resource<RecoveryGuest?>
     */
    abstract suspend fun fetchRecoveryGuest(request: LoginResponse): Resource<RecoveryGuest?>
}
