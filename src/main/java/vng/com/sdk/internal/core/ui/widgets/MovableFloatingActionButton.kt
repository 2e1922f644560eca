/*
 * Turns a floating action button into one the user can drag inside its parent. On release it snaps
 * to a side edge, and a short touch counts as a click. onTouchEvent drives the flow: a press
 * records the finger offset and restores opacity; each move keeps the button within the parent's
 * margins, collapses it and realigns an optional child view; release snaps the button horizontally
 * and schedules a fade. scheduleFade keeps a single job, so each new request cancels the one
 * before it. alignChildToEdge has nothing to move until setChildView has been called.
 */
package vng.com.sdk.internal.core.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.floatingactionbutton.FloatingActionButton

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MovableFloatingActionButton : FloatingActionButton {

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Distance from the finger's raw screen position to the button's x and y at press time; e.g. x
     * 100 and rawX 400 give offsetX -300, so a move to rawX 500 places the button at 200.
     */
    private var offsetX = 0f
    private var offsetY = 0f

    /**
     * Raw press position, compared with the release position to tell a tap from a drag.
     */
    private var downRawX = 0f
    private var downRawY = 0f
    /**
     * Movement below this many pixels on both axes counts as a click, e.g. a release 6 px right
     * and 4 px below the press.
     */
    private val touchSlop = 10f
    /**
     * The pending fade job; every scheduleFade call cancels and replaces it.
     */
    private var expandJob: Job? = null

    /**
     * Fades drawing to half opacity over 500 ms; fillAfter keeps it half-transparent after the
     * animation ends, until clearAnimation removes it.
     */
    private val fadeAnimation = AlphaAnimation(1f, 0.5f).apply {
        duration = 500L
        fillAfter = true
    }
    private var childView: View? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Throws ClassCastException if the layout params are not margin params; these margins
        // bound the drag area.
        val coordinatorLayoutParams = layoutParams as ViewGroup.MarginLayoutParams

        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Shrinks slightly as press feedback; release and every other action restore the
                // scale.
                scaleX = 0.95f
                scaleY = 0.95f

                downRawX = event.rawX
                downRawY = event.rawY
                offsetX = this.x - downRawX
                offsetY = this.y - downRawY
                // Cancels any pending fade and restores full opacity while the finger is down.
                // Returning true keeps the move and release events coming to this view.
                scheduleFade(visible = true)
                true
            }

            MotionEvent.ACTION_MOVE -> {
                val viewWidth = width
                val viewHeight = height
                val parentWidth = (parent as View).width
                val parentHeight = (parent as View).height

                // Keeps the button between the parent's left margin and its width minus the button
                // width and right margin; with parent 1080, width 150 and margins 30 the range is
                // 30 to 900.
                val newX = (event.rawX + offsetX)
                    .coerceAtLeast(coordinatorLayoutParams.leftMargin.toFloat())
                    .coerceAtMost((parentWidth - viewWidth - coordinatorLayoutParams.rightMargin).toFloat())

                val newY = (event.rawY + offsetY)
                    .coerceAtLeast(coordinatorLayoutParams.topMargin.toFloat())
                    .coerceAtMost((parentHeight - viewHeight - coordinatorLayoutParams.bottomMargin).toFloat())

                // A zero-duration animation moves the button straight to the finger position.
                animate()
                    .x(newX)
                    .y(newY)
                    .setDuration(0)
                    .start()
                // Collapses the button while dragging; setExpanded only realigns the child when
                // the state actually changes, so alignChildToEdge follows on every move.
                setExpanded(false)
                alignChildToEdge(newX)
                true
            }

            MotionEvent.ACTION_UP -> {
                scaleX = 1f
                scaleY = 1f

                val upRawX = event.rawX
                val upRawY = event.rawY

                val deltaX = upRawX - downRawX
                val deltaY = upRawY - downRawY

                // Snap to the nearest horizontal edge
                val viewWidth = width
                val parentWidth = (parent as View).width

                // Chooses the edge by which half of the parent the finger position falls in; with
                // parent 1080 the split is 540, so 600 snaps right to 1080 - 150 - 30 = 900 for
                // width 150 and right margin 30.
                val targetX = if (event.rawX + offsetX > parentWidth / 2f) {
                    // Snap to right edge
                    (parentWidth - viewWidth - coordinatorLayoutParams.rightMargin).toFloat()
                } else {
                    // Snap to left edge
                    0f
                }

                animate()
                    .x(targetX)
                    .setDuration(200)
                    .start()
                // Starts the delayed fade; a new press within the delay cancels it.
                scheduleFade(visible = false)

                // If the movement is small, treat it as a click
                if (abs(deltaX) < touchSlop && abs(deltaY) < touchSlop) {
                    // Returns performClick's result, which runs the click listener; a drag returns
                    // true instead.
                    performClick()
                } else {
                    true
                }
            }

            else -> {
                // Restores the scale for cancel and other actions and hands them to the standard
                // handling.
                scaleX = 1f
                scaleY = 1f
                super.onTouchEvent(event)
            }
        }
    }


    fun setChildView(view: View) {
        childView = view
    }

    /**
     * Returns false and does nothing when the state already matches; otherwise realigns the child
     * at the current x before expanding or collapsing.
     */
    override fun setExpanded(expanded: Boolean): Boolean {
        if (isExpanded == expanded) {
            return false
        }
        alignChildToEdge(x)
        return super.setExpanded(expanded)
    }

    // Restores full opacity when visible, otherwise fades the button out after the delay
    fun scheduleFade(visible: Boolean, delay: Long = 5000L) {
        // Cancelling first means only the latest request takes effect; a cancel during the delay
        // throws inside runCatching, which skips the rest of the block, fade included.
        expandJob?.cancel()
        expandJob =
            flow { emit(visible) }
                .onEach {
                    kotlin.runCatching {
                        // Removes a filled-after fade, so that setting alpha or restarting the
                        // fade starts from full opacity.
                        clearAnimation()

                        if (visible) {
                            alpha = 1f

                        } else {
                            delay(delay)
                            clearAnimation()
                            startAnimation(fadeAnimation)
                        }
                    }
                }
                .launchIn(CoroutineScope(Dispatchers.Main))
    }

    // Places the child view on the side of the button facing away from the nearest screen edge
    private fun alignChildToEdge(newX: Float) {
        // Does nothing until setChildView has been called; inside apply, width is the child's
        // width.
        childView?.apply {
            val marginStart = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
            val marginEnd = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0

            // Treats the button as near the left edge when its x is within the child's width plus
            // horizontal margins; with margins of 16 each and child width 200, any x up to 232
            // puts the child on the button's right.
            if (newX <= marginStart + marginEnd + width) {
                (this.layoutParams as? CoordinatorLayout.LayoutParams)?.let { params ->
                    params.anchorGravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    params.gravity = params.anchorGravity
                    layoutDirection = View.LAYOUT_DIRECTION_LTR
                }
            } else {
                (this.layoutParams as? CoordinatorLayout.LayoutParams)?.let { params ->
                    params.anchorGravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    params.gravity = params.anchorGravity
                    layoutDirection = View.LAYOUT_DIRECTION_RTL
                }
            }
        }
    }
}
