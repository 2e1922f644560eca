/*
 * Returns the app context's installation ID and throws if the lookup yields null.
 */
package vng.com.sdk.internal.core

import vng.com.sdk.internal.InstallationIdProvider

object ContextInfoSupplier : () -> String {
    override fun invoke() = InstallationIdProvider.getInstallationId(
        SdkHolder.getInstance().appContext
    )!!
}
