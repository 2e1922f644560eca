package vng.com.sdk.internal.core.helper.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.graphics.drawable.toBitmap as drawableToBitmap

/** Clicks closer than this to the last accepted one are ignored. */
private const val CLICK_INTERVAL_MS = 500L

/**
 * Sets [action] as this view's click listener, ignoring a click that comes within half a second
 * of the last one it let through, so a double tap cannot submit a form twice. Every other click
 * name below sets this listener.
 */
fun View.setOnClick(action: (View) -> Unit) {
    var lastClickAt = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (lastClickAt == 0L || now - lastClickAt >= CLICK_INTERVAL_MS) {
            lastClickAt = now
            action(view)
        }
    }
}

fun View.onClick(action: (View) -> Unit) = setOnClick(action)

fun View.onSafeClick(action: (View) -> Unit) = setOnClick(action)

fun View.setOnSafeClickListener(action: (View) -> Unit) = setOnClick(action)

fun View.setSafeClick(action: (View) -> Unit) = setOnClick(action)

fun View.setClickListener(action: (View) -> Unit) = setOnClick(action)

/**
 * The click helpers under the object name some callers use.
 */
object ViewExtensions {
    fun setOnClick(view: View, action: (View) -> Unit) = view.setOnClick(action)

    fun View.onClick(action: (View) -> Unit) = this.setOnClick(action)
}

/** This drawable drawn into a new bitmap of [width] x [height] pixels. */
fun Drawable.toBitmap(width: Int, height: Int): Bitmap = drawableToBitmap(width, height)

/**
 * How long the animation [animRes] runs, in milliseconds; 0 when there is no animation.
 */
fun Context.animationDuration(animRes: Int): Long =
    if (animRes == 0) 0L else AnimationUtils.loadAnimation(this, animRes).duration
