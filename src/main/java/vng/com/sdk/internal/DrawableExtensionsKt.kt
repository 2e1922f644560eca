/*
 * Wraps the drawable with DrawableCompat, tints the wrapper with the color and returns it.
 */
package vng.com.sdk.internal

import android.graphics.drawable.Drawable

import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.tintDrawable(color: Int) = DrawableCompat.wrap(this).also { drawable ->
    DrawableCompat.setTint(drawable, color)
}
