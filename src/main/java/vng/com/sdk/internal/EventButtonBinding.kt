/*
 * Inflates the event button layout directly into a given parent and keeps the container and
 * floating button found there; the parent itself serves as the root.
 */
package vng.com.sdk.internal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import vng.com.sdk.R
import vng.com.sdk.internal.core.ui.widgets.MovableFloatingActionButton

/** The views of R.layout.sdk_event_button, merged into the event button view that inflates it. */
class EventButtonBinding private constructor(
    private val rootView: ViewGroup,
    val container: LinearLayout,
    val fab: MovableFloatingActionButton,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): EventButtonBinding {
            // With a non-null parent the layout's views are attached to parent at once, and each
            // call adds another copy.
            inflater.inflate(R.layout.sdk_event_button, parent)
            // requireViewById throws when an id is missing, and it returns the first view with
            // that id anywhere in parent's tree.
            return EventButtonBinding(
                parent,
                parent.requireViewById<LinearLayout>(R.id.container),
                parent.requireViewById<MovableFloatingActionButton>(R.id.fab),
            )
        }
    }
}
