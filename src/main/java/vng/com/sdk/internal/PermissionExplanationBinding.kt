/*
 * Holds the permission explanation dialog's views as fields, the title, content text and button
 * row, so the view fills them without its own lookups.
 */
package vng.com.sdk.internal

import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The views of R.layout.sdk_dialog_explanation_permission, bound by PermissionExplanationView. */
class PermissionExplanationBinding(
    private val rootView: ConstraintLayout,
    val lltButtons: LinearLayout,
    val permissionContent: TextView,
    val titleExplanationView: TextView,
) : ViewBinding {
    /**
     * Returns the constructor's root, typed as ConstraintLayout.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
