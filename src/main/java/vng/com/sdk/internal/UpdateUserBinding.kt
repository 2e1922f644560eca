/*
 * Holds the update-user screen's views, so the screen can fill table inside scrollviewContent and
 * handle btnOK and btnCancel; inflate is the only builder.
 */
package vng.com.sdk.internal

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import vng.com.sdk.R

/** The views of R.layout.sdk_fragment_update_user: the rows table in its scroll area and the two buttons. */
class UpdateUserBinding private constructor(
    private val rootView: LinearLayout,
    val btnCancel: Button,
    val btnOK: Button,
    val scrollviewContent: ScrollView,
    val table: LinearLayout,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): UpdateUserBinding {
            // No parent is passed, so the root's XML layout params are not applied, and the caller
            // attaches the root itself.
            val root = inflater.inflate(R.layout.sdk_fragment_update_user, null, false) as LinearLayout
            // Each child is looked up once here, and a missing id makes its !! throw at inflation
            // rather than later when the screen uses it.
            return UpdateUserBinding(
                root,
                ViewBindings.findChildViewById<Button>(root, R.id.btnCancel)!!,
                ViewBindings.findChildViewById<Button>(root, R.id.btnOK)!!,
                ViewBindings.findChildViewById<ScrollView>(root, R.id.scrollviewContent)!!,
                ViewBindings.findChildViewById<LinearLayout>(root, R.id.table)!!,
            )
        }
    }
}
