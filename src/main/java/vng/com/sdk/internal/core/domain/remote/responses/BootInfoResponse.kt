/*
 * Maps the sections of the boot configuration reply, each read from its own JSON key, into a
 * BootInfo model. The fields are handed over as they stand, so a section missing from the reply
 * reaches BootInfo as null and a missing account status arrives as 0.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.Appsflyer
import vng.com.sdk.internal.core.data.models.Bann
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.LocalPush
import vng.com.sdk.internal.core.data.models.LoginChannel
import vng.com.sdk.internal.core.data.models.Notify
import vng.com.sdk.internal.core.data.models.Policy13
import vng.com.sdk.internal.core.data.models.Translate

data class BootInfoResponse(
    @SerializedName("bann")
    var bann: Bann? = null,
    @SerializedName("notify")
    var notify: Notify? = null,
    @SerializedName("local_push")
    var localPush: LocalPush? = null,
    @SerializedName("login_channel")
    var loginChannel: LoginChannel? = null,
    @SerializedName("appsflyer")
    var appsflyer: Appsflyer? = null,
    @SerializedName("translate")
    var translate: Translate? = null,
    @SerializedName("vn_policy_13")
    var policy13: Policy13? = null,
    @SerializedName("secure_account_status")
    var secureAccountStatus: Int = 0
) : BaseResponse<BootInfo>() {
    /**
     * Builds a new BootInfo on each call from the current field values; the last two are passed by
     * name.
     */
    override fun getData(): BootInfo {
        return BootInfo(
            bann,
            notify,
            localPush,
            loginChannel,
            appsflyer,
            translate,
            policy13 = policy13,
            secureAccountStatus = secureAccountStatus
        )
    }

    /**
     * Overrides the base check, so the reply counts as successful whatever its return code is.
     */
    override val isSuccess: Boolean
        get() = true
}
