package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.SecureInfo
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * The repository of the secure-account info of a user. Subclasses hand their services out in
 * [getServices], which LifecycleComponent forwards its lifecycle to.
 */
abstract class BaseInjectable : LifecycleComponent() {

    abstract fun getServices(): ArrayList<UseCase<*, *>>

    abstract suspend fun fetchSecureInfo(request: UserInfoRequest): Resource<SecureInfo>

    final override fun createComponents(): ArrayList<UseCaseEntry<*, *>> = getServices()
}
