/*
 * Dialog that inflates sdk_dialog by hand into an SdkDialogBinding and hands BaseDialog the title
 * view, button row and message view from it, with SdkDialogPresenter as its view model. Members
 * are injected through MainSubcomponent. onModeChanged switches the root layout between dialog
 * portrait and landscape modes.
 */
package vng.com.sdk.internal

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.guard.NativeCrypto.htr
import vng.com.sdk.R
import vng.com.sdk.internal.core.ui.base.BaseDialog
import vng.com.sdk.internal.core.ui.views.SDKLayoutBackground
import vng.com.sdk.internal.core.ui.views.SDKLayoutMode

/**
 * Sdk dialog view
 *
 * @constructor Create empty Sdk dialog view
 */
class SdkDialogView : BaseDialog<SdkDialogBinding, SdkDialogPresenter>() {

    override fun getTitleView() = this.binding.contentView
    override fun getButtonContainer() = this.binding.lltButtons
    override fun getContentView() = this.binding.add.binding.messageView
    override fun getViewModelClass() = SdkDialogPresenter::class.java

    override fun inject(injectionComponent: MainSubcomponent) = injectionComponent inject this

    override fun inflateBinding(inflater: LayoutInflater): SdkDialogBinding {
        // With a null parent and attachToRoot false, the root's layout_ attributes are not applied
        // to any container.
        val rootView = inflater.inflate(R.layout.sdk_dialog, null, false)
        val contentView: TextView? = ViewBindings.findChildViewById(rootView, R.id.contentView)
        // A layout without contentView or lltButtons fails here with a NullPointerException whose
        // message ends with the missing id's resource name.
        if (contentView == null) {
            val resource = rootView.resources.getResourceName(R.id.contentView)
            throw NullPointerException("${htr(3942)}$resource")
        }
        val lltButtons: LinearLayout? = ViewBindings.findChildViewById(rootView, R.id.lltButtons)

        if (lltButtons == null) {
            val resource = rootView.resources.getResourceName(R.id.lltButtons)
            throw NullPointerException("${htr(3942)}$resource")
        }

        // The root must be an SDKLayoutBackground or the cast throws ClassCastException. The same
        // object fills the first and last binding slots, the latter read back as binding.add.
        val sdkLayoutResizeModel = rootView as SDKLayoutBackground
        return SdkDialogBinding(sdkLayoutResizeModel, contentView, lltButtons, sdkLayoutResizeModel)
    }

    override fun onModeChanged(mode: DialogMode) {
        super.onModeChanged(mode)
        // A mode change that arrives before isInitialized is true reaches only the base class.
        // Modes other than PORTRAIT and LANDSCAPE leave the layout mode unchanged.
        if (!isInitialized) return

        when (mode) {
            DialogMode.PORTRAIT -> {
                binding.add.setMode(
                    SDKLayoutMode.DIALOG_PORTRAIT
                )
            }

            DialogMode.LANDSCAPE -> {
                binding.add.setMode(
                    SDKLayoutMode.DIALOG_LANDSCAPE
                )
            }

            else -> {}
        }
    }
}
