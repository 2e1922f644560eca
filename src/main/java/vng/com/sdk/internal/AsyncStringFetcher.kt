/*
 * Lifecycle component that suspends to fetch a string Resource for a DeviceInfoRequest.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.resources.Resource

abstract class AsyncStringFetcher: LifecycleComponent() {
    abstract suspend fun fetch(request: DeviceInfoRequest): Resource<String>
}
