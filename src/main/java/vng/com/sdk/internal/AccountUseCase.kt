/*
 * Declares three suspend queries that an account use case must supply on top of
 * LifecycleComponent, each returning its result wrapped in a Resource.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.resources.Resource

abstract class AccountUseCase : LifecycleComponent() {
    abstract suspend fun queryItem(request: ParamsHolder): Resource<SocialResult>
    abstract suspend fun queryCount(request: SignedPaymentRequest): Resource<Long>
    abstract suspend fun queryToken(request: PurchaseResult): Resource<String>
}
