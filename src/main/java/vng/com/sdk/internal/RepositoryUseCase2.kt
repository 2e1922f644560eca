package vng.com.sdk.internal

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.Flow
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Registers the reward of a purchase with the server: [execute] sends a [RewardPurchase] and emits
 * the server's answer as a Resource of its message. [bindLifecycle] ties its repositories to a
 * lifecycle.
 */
interface RepositoryUseCase2 {
    fun execute(useCaseRequest: RewardPurchase): Flow<Resource<String>>

    fun bindLifecycle(lifecycle: Lifecycle)
}
