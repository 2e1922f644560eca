package vng.com.sdk.internal.core

import android.app.Activity
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import vng.com.sdk.R
import vng.com.sdk.internal.core.data.models.EventButtonData
import vng.com.sdk.internal.core.ui.views.EventButtonView

internal class EventButtonAdder(
    private val activity: Activity,
) : (EventButtonData) -> Unit {
    override fun invoke(data: EventButtonData) {
        // When the data says to hide the button, nothing is added and no view with this id exists.
        if (!data.shouldShow()) return
        val eventButton = EventButtonView(activity).apply {
            setData(data)
            // The fixed id lets the button be found later in the activity's view tree.
            id = R.id.fmLibSdkVngEventButton
        }
        // The button is layered over the current content and fills the window.
        activity.addContentView(
            eventButton,
            FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
    }
}
