/*
 * Contract for a lifecycle-bound source that looks up IP information for a game-info request.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.IPInfo
import vng.com.sdk.internal.core.domain.resources.Resource

abstract class BaseIpInfoRepository : LifecycleComponent() {
    /**
     * The result is a Resource whose data may be null.
     */
    abstract suspend fun fetchIpInfo(request: GameInfoResponse): Resource<IPInfo?>
}
