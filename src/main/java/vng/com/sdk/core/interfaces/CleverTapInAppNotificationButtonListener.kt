/*
 * Exposes an abstract in-app button click callback. Only when a runtime class check passes, it
 * also holds one adapter instance that forwards click payloads through it.
 */
package vng.com.sdk.core.interfaces

import app.guard.NativeCrypto
import vng.com.sdk.internal.CleverTapInAppButtonAdapter
import vng.com.sdk.internal.isClassPresent

abstract class CleverTapInAppNotificationButtonListener {
    abstract fun onCleverTapInAppButtonClick(payload: HashMap<String, String?>?)

    companion object {
        // Only created when the CleverTap SDK is available at runtime
        internal val listener: Any? =
            if (isClassPresent(NativeCrypto.htr(6237))) object : CleverTapInAppButtonAdapter() {
                // The payload passes on unchanged, including null.
                override fun onInAppButtonClick(payload: HashMap<String, String?>?) {
                    listener?.onCleverTapInAppButtonClick(payload)
                }
            } else null
    }
}
