/*
 * Inflates the support form once and keeps its back button and button container, so a screen can
 * wire them without further lookups.
 */
package vng.com.sdk.internal

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import vng.com.sdk.R

/** The views of R.layout.sdk_fragment_support_form: a back button and the container of the support buttons. */
class SupportFormBinding private constructor(
    private val rootView: LinearLayout,
    val btnBack: RelativeLayout,
    val content: LinearLayout,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SupportFormBinding {
            // With no parent, the root's XML layout params are not applied, and the caller must
            // attach the root itself; a missing btnBack or content makes the !! throw here.
            val root = inflater.inflate(R.layout.sdk_fragment_support_form, null, false) as LinearLayout
            return SupportFormBinding(
                root,
                ViewBindings.findChildViewById<RelativeLayout>(root, R.id.btnBack)!!,
                ViewBindings.findChildViewById<LinearLayout>(root, R.id.content)!!,
            )
        }
    }
}
