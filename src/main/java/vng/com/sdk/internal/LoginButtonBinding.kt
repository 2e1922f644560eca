/*
 * Inflates the login-button layout straight into the given parent and binds its icon, container
 * and label by id, with the parent itself as the binding's root.
 */
package vng.com.sdk.internal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import vng.com.sdk.R

/** The views of R.layout.sdk_login_button, merged into the button that inflates it. */
class LoginButtonBinding private constructor(
    private val rootView: ViewGroup,
    val icon: ImageView,
    val container: FrameLayout,
    val label: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): LoginButtonBinding {
            // Passing a parent attaches by default, so the layout's views are added to parent and
            // the lookups below search parent.
            inflater.inflate(R.layout.sdk_login_button, parent)
            // requireViewById throws when an id is missing, so a layout without one of these views
            // fails here.
            return LoginButtonBinding(
                parent,
                parent.requireViewById<ImageView>(R.id.icon),
                parent.requireViewById<FrameLayout>(R.id.container),
                parent.requireViewById<TextView>(R.id.label),
            )
        }
    }
}
