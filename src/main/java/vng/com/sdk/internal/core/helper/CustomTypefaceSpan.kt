/*
 * Applies a fixed typeface to text and fakes any bold or italic the paint's current typeface had
 * but the new one lacks; both update methods skip super, so the empty family passed to the base
 * class is never applied.
 */
package vng.com.sdk.internal.core.helper

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * Custom font span to handle apply custom font for Text
 */
class CustomTypefaceSpan(newType: Typeface) : TypefaceSpan("") {
    private val typeface: Typeface

    override fun updateDrawState(paint: TextPaint) {
        applyFaceStyle(paint, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyFaceStyle(paint, typeface)
    }

    companion object {
        private fun applyFaceStyle(paint: Paint, tf: Typeface) {
            val oldStyle = paint.typeface?.style ?: 0
            // Same rule as the appearance span: bits in the old style but missing from tf are
            // simulated, e.g. old ITALIC on NORMAL tf gives a -0.25 skew.
            val fake = oldStyle and tf.style.inv()
            if ((fake and Typeface.BOLD) != 0) {
                paint.isFakeBoldText = true
            }
            if ((fake and Typeface.ITALIC) != 0) {
                paint.textSkewX = -0.25f
            }
            paint.setTypeface(tf)
        }
    }

    init {
        typeface = newType
    }
}
