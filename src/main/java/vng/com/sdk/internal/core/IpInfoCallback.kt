/*
 * Ignores the IPInfo result and only calls fetchIpInfoCallback on the SdkCore.
 */
package vng.com.sdk.internal.core

import vng.com.sdk.internal.core.data.models.IPInfo

class IpInfoCallback(private val sdk: SdkCore) : (IPInfo) -> Unit {

    override fun invoke(result: IPInfo) = sdk.fetchIpInfoCallback()

}
