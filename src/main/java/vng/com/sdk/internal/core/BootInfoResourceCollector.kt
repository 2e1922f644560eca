/*
 * Passes BootInfo from successful resources to an optional callback; other resource states are
 * dropped.
 */
package vng.com.sdk.internal.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.domain.resources.Resource

class BootInfoResourceCollector(
    private val callback: ((BootInfo) -> Unit)?
) {
    suspend fun collect(resource: Resource<BootInfo>) {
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
