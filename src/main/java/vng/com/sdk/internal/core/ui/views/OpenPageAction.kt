/*
 * Callable that opens a URL in the SDK's web page screen, passing null as the second argument.
 */
package vng.com.sdk.internal.core.ui.views

import vng.com.sdk.internal.core.SdkCore

internal object OpenPageAction : (String) -> Unit {
    override fun invoke(url: String) {
        SdkCore.instanceHolder.getLazyInstance()
            .openWebPageScreen(url, null)
    }
}
