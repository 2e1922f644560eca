package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.domain.usecases.BaseUseCase

/**
 * What the login screen hands to the accept-policy tracking: the device fields and their
 * signature, as they are sent.
 */
data class AcceptPolicyParam(val deviceInfo: HashMap<String, Any>) :
    ApiRequest<BaseRequestWithHeaders<HashMap<String, Any?>>>

/**
 * Reports that the user accepted the policy the boot info shows; the result is the server's
 * message.
 */
abstract class AcceptPolicyTrackingUseCase(vararg repositories: Repository) :
    BaseUseCase<String, HashMap<String, Any?>, BaseRequestWithHeaders<HashMap<String, Any?>>, AcceptPolicyParam>(
        *repositories
    ) {

    /**
     * True when the boot info's policy is to be shown and there is a user ([userId]) to accept it.
     */
    fun checkPolicy(bootInfo: BootInfo, userId: String?): Boolean =
        bootInfo.policy13?.show == true && !userId.isNullOrEmpty()
}
