/*
 * Repository that sends forgot-password requests through an injected BaseForgotPasswordRequest.
 * injectInto must run before createComponents or fetchForgotPassword, since both read the lateinit
 * field and would otherwise throw UninitializedPropertyAccessException.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.ForgotPassword
import vng.com.sdk.internal.core.di.components.RepositorySubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Forgot password repository
 *
 */
class ForgotPasswordRepositoryImpl : ForgotPasswordHandler() {
    @Inject
    lateinit var forgotPassword: BaseForgotPasswordRequest

    /**
     * The request is the only component holder listed.
     */
    override fun createComponents() = arrayListOf<ComponentHolder<*, *>>(forgotPassword)

    override fun injectInto(component: RepositorySubcomponent) = component.injectRepository(this)

    override suspend fun fetchForgotPassword(request: ForgotPasswordParams): Resource<ForgotPassword> =
        forgotPassword.requestForgotPassword(request)
}
