package vng.com.sdk.internal

import androidx.lifecycle.Lifecycle
import app.guard.NativeCrypto
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.payment.PaymentManager

/**
 * Registers the reward of a purchase ([RepositoryUseCase2]): the reward's fields, the game and the
 * purchase go to the server through [request]; its answer becomes a [PurchaseResult], which
 * [repository] turns into the Resource of its message. With no network to ask, Idle is emitted so
 * the payment screen offers another try.
 */
class RewardUseCase @Inject constructor(
    private val request: RewardRequest,
    private val repository: AccountUseCase,
) : RepositoryUseCase2 {

    override fun execute(useCaseRequest: RewardPurchase): Flow<Resource<String>> = flow {
        val params: HashMap<String, Any?> = JsonMapper.shared.fromJson(
            JsonMapper.shared.toJson(useCaseRequest.rewardInfo),
            object : TypeToken<HashMap<String, Any?>>() {}.type
        )
        params[NativeCrypto.htr(5880)] = useCaseRequest.gameInfo.gameId
        params[PaymentManager.PURCHASE_TOKEN] = useCaseRequest.purchase.purchaseToken
        params[PaymentManager.PURCHASE_DATA] = useCaseRequest.purchase.originalJson
        params[PaymentManager.SIGNATURE] = useCaseRequest.purchase.signature
        val answer = request.run(ParamsHolder(params))
        val result = PurchaseResult(
            isSuccess = answer is Resource.Success<*>,
            message = when (answer) {
                is Resource.Success<*> -> answer.data as String?
                is Resource.HttpFailure -> answer.error
                is Resource.ClientError -> answer.error
                is Resource.ServerError -> answer.error
                else -> null
            },
            isRetry = answer is Resource.Idle,
            code = (answer as? Resource.Success<*>)?.code ?: 0
        )
        emit(if (result.isRetry) Resource.Idle.IDLE else repository.queryToken(result))
    }

    override fun bindLifecycle(lifecycle: Lifecycle) = repository.bindLifecycle(lifecycle)
}
