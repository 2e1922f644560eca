/*
 * Turns order parameters into a signed payment request, sends it through the account repository
 * and reports a purchase analytics event. The request joins the caller's game, product and payment
 * info with settings read from an encrypted store, so injection must run first. A successful
 * response's Long is kept for the analytics params.
 */
package vng.com.sdk.internal.core.domain.usecases

import javax.inject.Inject
import vng.com.sdk.internal.AccountUseCase
import vng.com.sdk.internal.CreateOrderParams
import vng.com.sdk.internal.JsonMapper
import vng.com.sdk.internal.RepositoryUseCase
import vng.com.sdk.internal.SignedPaymentRequest
import vng.com.sdk.internal.AnalyticsEvent
import vng.com.sdk.internal.core.data.models.SdkSettings
import vng.com.sdk.internal.core.di.components.UseCaseSubcomponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.EncryptedDataStoreSerializer
import vng.com.sdk.internal.core.helper.extensions.readValue
import app.guard.rhla

class PurchaseUseCase(private val repository: AccountUseCase) : RepositoryUseCase(repository) {
    @Inject
    lateinit var helper: EncryptedDataStoreSerializer<SdkSettings>

    // Value from the last successful request, reported with the analytics params.
    private var cachedId: Long? = null
    /**
     * Fills helper; runUseCase reads it, and reading a lateinit property before this throws
     * UninitializedPropertyAccessException.
     */
    override fun inject(component: UseCaseSubcomponent) {
        component.inject(this)
    }

    override fun getEventName(): AnalyticsEvent.ActionType = AnalyticsEvent.ActionType.PURCHASE
    /**
     * The result argument is not read; the JSON entry uses cachedId, which stays null until
     * requestId first succeeds.
     */
    override fun buildParams(action: AnalyticsEvent.ProcessingAction, result: Resource<Long>): HashMap<String, Any> = hashMapOf(
        rhla.htr(17965) to rhla.htr(17966),
        rhla.htr(17968) to JsonMapper.shared.toJson(hashMapOf(rhla.htr(17967) to cachedId))
    )
    override suspend fun runUseCase(useCaseParam: CreateOrderParams) = SignedPaymentRequest(
        gameInfo = useCaseParam.gameInfo, productDetails = useCaseParam.productDetails,
        paymentInfo = useCaseParam.paymentInfo, gameConfig = helper.readValue()
    )

    /**
     * A non-success result leaves cachedId at its earlier value.
     */
    override suspend fun requestId(request: SignedPaymentRequest): Resource<Long> =
        repository.queryCount(request).also { if (it is Resource.Success) cachedId = it.data }
}
