/*
 * Opens a customer-support web page from a message string, with the given listener receiving the
 * result; blank input fails immediately, otherwise SdkCore shows the page.
 */
package vng.com.sdk.internal.core

import vng.com.sdk.R
import vng.com.sdk.core.interfaces.CustomerSupportListener
import vng.com.sdk.core.interfaces.ShowPageListener
import vng.com.sdk.internal.core.helper.extensions.getString

internal class CustomerSupportMessageSender(
    private val listener: CustomerSupportListener,
    private val sdkCore: SdkCore,
) : (String) -> Unit {
    override fun invoke(message: String) {
        // Whitespace-only input counts as blank, e.g. "  " reports the string-resource error and
        // opens nothing.
        if (message.trim().isEmpty()) {
            this.listener.onError(Error(getString(R.string.needLoginToUseFeatureMessage)))
            return
        }
        this.sdkCore.openWebPageScreen(
            pageUrl = message,
            listener = object : ShowPageListener {
                // The page's completion and errors are passed unchanged to the caller's listener.
                override fun onComplete() {
                    this@CustomerSupportMessageSender.listener.onComplete()
                }

                override fun onError(error: Error?) {
                    this@CustomerSupportMessageSender.listener.onError(error)
                }
            }
        )
    }
}
