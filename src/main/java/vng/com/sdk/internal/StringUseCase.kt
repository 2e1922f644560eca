/*
 * Contract for a lifecycle-bound component that turns a SearchResponse into an optional string.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.domain.resources.Resource

abstract class StringUseCase : LifecycleComponent() {
    abstract suspend fun fetchResult(request: SearchResponse): Resource<String?>
}
