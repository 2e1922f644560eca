package vng.com.sdk.internal.core.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import vng.com.sdk.R
import vng.com.sdk.internal.ViewListener
import vng.com.sdk.internal.core.helper.nav.FragmentNavigator

/**
 * Full-screen backdrop of the SDK's dialogs and account screens. It brings its own title and
 * message views ([binding]), sizes its content by [SDKLayoutMode], and turns a tap outside the
 * content into a step back through its navigator or, at the navigator's root, into the
 * listener's onViewResumed.
 */
class SDKLayoutBackground @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The views this layout inflates into itself; [rootLevelView] shows on the first screen of a
     * flow and [backView] on the screens after it.
     */
    class Binding(val tvTitle: TextView, val messageView: TextView, val rootLevelView: View, val backView: View)

    val binding: Binding

    private var mode: SDKLayoutMode = SDKLayoutMode.DIALOG_PORTRAIT
    private var navigator: FragmentNavigator? = null
    private var listener: ViewListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.sdk_layout_background, this, true)
        binding = Binding(
            requireViewById(R.id.tvTitle), requireViewById(R.id.messageView),
            requireViewById(R.id.rootLevelView), requireViewById(R.id.backView)
        )
    }

    fun setMode(mode: SDKLayoutMode) {
        this.mode = mode
        requestLayout()
    }

    fun setFragNavController(navigator: FragmentNavigator?) {
        this.navigator = navigator
    }

    fun setOnClickListener(listener: ViewListener) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Dialogs take at most 90% (portrait) or 60% (landscape) of the width they are given.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val percent = when (mode) {
            SDKLayoutMode.DIALOG_PORTRAIT -> 90
            SDKLayoutMode.DIALOG_LANDSCAPE -> 60
            else -> 100
        }
        val spec = if (percent < 100 && width > 0)
            MeasureSpec.makeMeasureSpec(width * percent / 100, MeasureSpec.getMode(widthMeasureSpec))
        else widthMeasureSpec
        super.onMeasure(spec, heightMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only taps that no child took reach the background.
        if (event.action == MotionEvent.ACTION_UP) {
            if (navigator?.navigateBack(false) != true) {
                listener?.onViewResumed(this)
            }
        }
        return event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_UP
    }
}
