package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Where SendLogUseCase sends the device log.
 */
abstract class SendLogRepository : LifecycleComponent() {

    abstract suspend fun sendLog(request: GameInfoBase): Resource<String>
}
