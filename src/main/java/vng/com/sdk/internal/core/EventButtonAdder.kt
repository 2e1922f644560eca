/*
 * Attaches a floating event button over an activity's content when its data asks to be shown.
 * Invoking it builds an EventButtonView under a Material theme, fills it from the data, optionally
 * pins its fab to one of four corners, then adds it as an extra full-size content view.
 */
package vng.com.sdk.internal.core

import android.app.Activity
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.R as MaterialR
import vng.com.sdk.R
import vng.com.sdk.core.enums.EventButtonPosition
import vng.com.sdk.internal.core.data.models.EventButtonData
import vng.com.sdk.internal.core.ui.views.EventButtonView

internal class EventButtonAdder(
    private val activity: Activity,
    private val position: EventButtonPosition? = null,
) : (EventButtonData) -> Unit {
    override fun invoke(data: EventButtonData) {
        // When shouldShow() is false no view is created or attached.
        if (!data.shouldShow()) return
        // Its buttons are Material's, which need a Material theme whatever the game's activity has.
        val eventButton = EventButtonView(ContextThemeWrapper(activity, MaterialR.style.Theme_MaterialComponents_Light)).apply {
            setData(data)
            // A fixed id lets other code look the button up; each call adds another view carrying
            // this same id.
            id = R.id.fmLibSdkVngEventButton
            // The button starts in the corner asked for; with none, where the layout puts it.
            position?.let {
                (binding.fab.layoutParams as CoordinatorLayout.LayoutParams).gravity = when (it) {
                    EventButtonPosition.TOP_LEFT -> Gravity.TOP or Gravity.LEFT
                    EventButtonPosition.TOP_RIGHT -> Gravity.TOP or Gravity.RIGHT
                    EventButtonPosition.BOTTOM_LEFT -> Gravity.BOTTOM or Gravity.LEFT
                    EventButtonPosition.BOTTOM_RIGHT -> Gravity.BOTTOM or Gravity.RIGHT
                }
            }
        }
        // The view fills the whole content area, so the fab's CoordinatorLayout gravity places it
        // against the screen corners, drawn over the activity's existing content.
        activity.addContentView(
            eventButton,
            FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
    }
}
