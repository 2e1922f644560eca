/*
 * Lifecycle-bound component whose subclasses fetch forgot-password data for the given params as a
 * Resource.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.ForgotPassword
import vng.com.sdk.internal.core.domain.resources.Resource

abstract class ForgotPasswordHandler : LifecycleComponent() {
    abstract suspend fun fetchForgotPassword(param: ForgotPasswordParams): Resource<ForgotPassword>
}
