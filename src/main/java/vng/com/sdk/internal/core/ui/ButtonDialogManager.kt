/*
 * Opens one shared error dialog for any number of overlapping requests. Every caller's callback is
 * queued, only a call made while no dialog is up opens one, and the chosen button goes to all
 * queued callbacks at once.
 */
package vng.com.sdk.internal.core.ui

import androidx.fragment.app.FragmentActivity
import vng.com.sdk.internal.ErrorCode
import vng.com.sdk.internal.ExtendInfo
import vng.com.sdk.internal.SdkError
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.extensions.showDialog
import vng.com.sdk.internal.core.ui.base.BaseDialog

internal object ButtonDialogManager {
    val instance: ButtonDialogManager get() = this

    private val callbacks: MutableList<(BaseDialog.DialogButton) -> Unit> = mutableListOf()

    private var showing = false

    fun showButtons(buttons: Array<BaseDialog.DialogButton>,callback: (BaseDialog.DialogButton) -> Unit){
        callbacks += callback
        // The callback is queued before this check, so without a current FragmentActivity it stays
        // waiting for the next dialog that opens.
        val activity = SdkCore.instanceHolder.getInstance().activityTracker
                .getCurrentActivity() as? FragmentActivity ?: return

        // While a dialog is up, later calls only add their callback, and their buttons array is
        // ignored.
        if (!showing) {
            showing = true
            // The listener copies and clears the queue and resets showing before invoking, so a
            // callback that calls showButtons again starts a new dialog.
            activity.showDialog(
                message = BaseDialog.DialogMessage(ErrorCode.SdkError.format(ExtendInfo(SdkError.ErrorCode31))),
                listener = { _, b ->
                    val pending = callbacks.toList()
                    callbacks.clear()
                    showing = false
                    pending.forEach { it.invoke(b) }
                },
                buttons = buttons
            )
        }
    }
}
