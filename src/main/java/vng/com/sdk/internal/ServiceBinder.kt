/*
 * Account use case that hands each query to one of three injected handlers and returns that
 * handler's Resource. The handlers are filled in by injectInto and also returned from
 * createComponents, in primary, time, token order, so they take part in its child component
 * callbacks.
 */
package vng.com.sdk.internal

import java.util.ArrayList

import javax.inject.Inject

import vng.com.sdk.internal.core.di.components.RepositorySubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource

class ServiceBinder : AccountUseCase() {
    @Inject
    lateinit var primaryHandler: PrimaryRequestHandler

    @Inject
    lateinit var timeHandler: TimeRequestHandler

    @Inject
    lateinit var tokenHandler: TokenRequestHandler
    override fun createComponents(): ArrayList<UseCaseEntry<*, *>> {
        return arrayListOf(primaryHandler, timeHandler, tokenHandler)
    }

    override fun injectInto(component: RepositorySubcomponent) = component.injectRepository(this)

    override suspend fun queryItem(request: ParamsHolder): Resource<SocialResult> {
        return primaryHandler.execute(request)
    }

    override suspend fun queryCount(request: SignedPaymentRequest): Resource<Long> {
        return timeHandler.execute(request)
    }

    override suspend fun queryToken(request: PurchaseResult): Resource<String> {
        return tokenHandler.execute(request)
    }
}
