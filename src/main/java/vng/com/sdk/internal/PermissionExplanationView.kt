/*
 * Shows the permission explanation dialog: it gives BaseDialog its view model class, its title,
 * content and button views, turns off the toolbar, and inflates its layout by hand. inflateBinding
 * checks each required child view before building the binding, so a layout that lacks one fails at
 * once with that view's resource name.
 */
package vng.com.sdk.internal

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import vng.com.sdk.R
import vng.com.sdk.internal.core.ui.base.BaseDialog
import app.guard.rhla

class PermissionExplanationView : BaseDialog<PermissionExplanationBinding, PermissionExplanationViewModel>() {
    override fun inject(injectionComponent: MainSubcomponent) {
        // Dependency injection fills this dialog's fields from the given subcomponent.
        injectionComponent.inject(this)
    }

    override fun getViewModelClass(): Class<PermissionExplanationViewModel> = PermissionExplanationViewModel::class.java

    override fun getTitleView(): TextView = binding.titleExplanationView

    override fun getContentView(): TextView = binding.permissionContent

    override fun getButtonContainer(): LinearLayout = binding.lltButtons

    override fun shouldShowToolbar(): Boolean = false

    override fun inflateBinding(inflater: LayoutInflater): PermissionExplanationBinding {
        // Inflating with a null parent and attachToRoot false returns the layout root itself,
        // which is later cast to ConstraintLayout.
        val view = layoutInflater.inflate(R.layout.sdk_dialog_explanation_permission, null, false)
        // id of the view being looked up, reported if it is missing
        var id = R.id.lltButtons
        // Each check reassigns id before its lookup, so on failure id names the first missing view
        // in the order lltButtons, main_layout, permissionContent, scrollView1,
        // titleExplanationView.
        val lltButtons = ViewBindings.findChildViewById<LinearLayout>(view, id)
        if (lltButtons != null) {
            id = R.id.main_layout
            // main_layout and scrollView1 are only checked for presence; the binding does not keep
            // them.
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) != null) {
                id = R.id.permissionContent
                val permissionContent = ViewBindings.findChildViewById<TextView>(view, id)
                if (permissionContent != null) {
                    id = R.id.scrollView1
                    if (ViewBindings.findChildViewById<ScrollView>(view, id) != null) {
                        id = R.id.titleExplanationView
                        val titleExplanationView = ViewBindings.findChildViewById<TextView>(view, id)
                        if (titleExplanationView != null) {
                            return PermissionExplanationBinding(
                                view as ConstraintLayout,
                                lltButtons,
                                permissionContent,
                                titleExplanationView
                            )
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/name form of the failing id, which is
        // appended to the message prefix.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException(rhla.htr(9944) + resourceName)
    }
}
