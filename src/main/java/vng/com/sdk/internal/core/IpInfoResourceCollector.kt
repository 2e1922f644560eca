/*
 * Passes IPInfo from successful resources to an optional callback; other resource states are
 * dropped.
 */
package vng.com.sdk.internal.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import vng.com.sdk.internal.core.data.models.IPInfo
import vng.com.sdk.internal.core.domain.resources.Resource

class IpInfoResourceCollector(
    private val callback: ((IPInfo) -> Unit)?
) {
    suspend fun collect(resource: Resource<IPInfo>) {
        when (resource) {
            is Resource.Success -> {
                // Only successful results are delivered, on the main thread
                CoroutineScope(Dispatchers.Main).launch {
                    callback?.invoke(resource.data)
                }
            }

            else -> {}
        }
    }
}
