package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.ForgotPassword
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * The repository that sends a forgot-password request for an email account.
 */
abstract class ForgotPasswordRepository : LifecycleComponent() {

    abstract suspend fun fetchForgotPassword(request: EmailAccountRequest): Resource<ForgotPassword>
}
