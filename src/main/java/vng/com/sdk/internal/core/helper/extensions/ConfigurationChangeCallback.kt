/*
 * Keeps an AlertDialog's window at the ScreenMetrics width whenever the configuration changes. The
 * dialog is fetched through the lambda on each call, so a dialog created after the callback is
 * still seen.
 */
package vng.com.sdk.internal.core.helper.extensions

import android.app.AlertDialog
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.view.ViewGroup
import vng.com.sdk.internal.ScreenMetrics

class ConfigurationChangeCallback(private val dialog: () -> AlertDialog?) : ComponentCallbacks {
    override fun onConfigurationChanged(newConfig: Configuration) {
        // A null dialog or window makes the call do nothing, and any Throwable is logged, not
        // rethrown.
        try {
            dialog()?.window?.onConfigurationChanged(newConfig)
            dialog()?.also { dialog ->
                dialog.window?.setLayout(
                    ScreenMetrics.instance.width(),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }catch (ex: Throwable) {
            ex.logException()
        }
    }

    override fun onLowMemory() {

    }

}
