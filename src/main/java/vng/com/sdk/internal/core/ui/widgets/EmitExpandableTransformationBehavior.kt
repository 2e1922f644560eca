/*
 * Animates the children of a container that a CoordinatorLayout pairs with a FloatingActionButton
 * when the expanded state changes. The base behavior calls onCreateExpandedStateChangeAnimation
 * with the new state. That method picks the in or out helper, and each helper appends one
 * AnimatorSet of per-child animators to a shared list. The method then plays that list together,
 * under a listener that shows the container when expanding starts and hides it when collapsing
 * ends. Children are staggered in 60 ms steps, last child first when expanding and first child
 * first when collapsing.
 */
package vng.com.sdk.internal.core.ui.widgets

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.transformation.ExpandableTransformationBehavior

/**
 * A simple animator that enhances the [ExpandableTransformationBehavior] with default open/close
 * animation using **scale**, **alpha** and **rotation** values.
 *
 * @see ExpandableTransformationBehavior
 */
class EmitExpandableTransformationBehavior @JvmOverloads constructor(
    context: Context? = null,
    attrs: AttributeSet? = null
): ExpandableTransformationBehavior(context, attrs) {

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        // Only a FloatingActionButton dependency with a ViewGroup child is accepted, so any other
        // child view gets no dependency link from this behavior.
        return dependency is FloatingActionButton && child is ViewGroup
    }

    public override fun onCreateExpandedStateChangeAnimation(
        dependency: View,
        child: View,
        expanded: Boolean,
        isAnimating: Boolean
    ): AnimatorSet {
        // A child that is not a ViewGroup gets an empty set, so the state change runs with no
        // animation and no visibility change from the listener below.
        if (child !is ViewGroup) {
            return AnimatorSet()
        }
        val animations = mutableListOf<Animator>()
        if (expanded) {
            animateChildrenIn(child, isAnimating, animations)
        } else {
            animateChildrenOut(child, animations)
        }
        val set = AnimatorSet().apply {
            playTogether(animations)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Showing the container at start lets the growing children be seen, while on
                    // collapse it stays visible until the end so the fade-out shows.
                    if (expanded) {
                        child.setVisibility(View.VISIBLE)
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!expanded) {
                        child.setVisibility(View.INVISIBLE)
                    }
                }

                // Cancel changes nothing, so a collapse cancelled midway leaves the container
                // visible.
                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}

            })
        }

        return set
    }

    private fun animateChildrenIn(
        child: ViewGroup,
        currentlyAnimating: Boolean,
        animations: MutableList<Animator>
    ) {
        // While a previous animation is running, the children keep their current scale and alpha,
        // so the new run continues from there instead of jumping back to 0.4 and transparent.
        if (!currentlyAnimating) {
            child.children.forEach {
                it.setAlpha(0f)
                it.setScaleX(0.4f)
                it.setScaleY(0.4f)
            }
        }
        // For 3 children the list is 0, 60, 120, and reversed it becomes 120, 60, 0, so the last
        // child starts first. Both sequences have childCount items, so zip pairs every child.
        val animationDelays = List(child.childCount) { it * 60L }
            .reversed()
            .asSequence()
        val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f)
        val scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f)
        val alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f)
        // The full turn goes clockwise for left-to-right layouts and counter-clockwise otherwise;
        // collapsing rotates back to 0.
        val deg = if (child.layoutDirection == View.LAYOUT_DIRECTION_LTR) 360f else -360f
        val rotation = PropertyValuesHolder.ofFloat(View.ROTATION, deg)
        val childAnimators: List<Animator> = child.children.zip(animationDelays) { view, delay ->
            ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, alpha, rotation).apply {
                // Each child runs 150 ms, so 3 children finish after 150 + 2 × 60 = 270 ms.
                duration = 150
                startDelay = delay
            }
        }.toList()
        animations.add(
            AnimatorSet().apply {
                playTogether(childAnimators)
            }
        )
    }

    private fun animateChildrenOut(
        child: ViewGroup,
        animations: MutableList<Animator>
    ) {
        // These delays are not reversed, so the first child starts hiding at 0 ms, the reverse of
        // the expand order.
        val animationDelays = List(child.childCount) { it * 60L }
            .asSequence()
        val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.4f)
        val scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.4f)
        val alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0f)
        val rotation = PropertyValuesHolder.ofFloat(View.ROTATION, 0f)
        val childAnimators: List<Animator> = child.children.zip(animationDelays) { view, delay ->
            ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, alpha, rotation).apply {
                duration = 150
                startDelay = delay
            }
        }.toList()
        animations.add(
            AnimatorSet().apply {
                playTogether(childAnimators)
            }
        )
    }
}
