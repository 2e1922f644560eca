/*
 * A text appearance span that, after the base class applies the appearance, swaps the paint's
 * typeface for a font resource found from the appearance's family string. applyFont cuts that
 * string down to a resource name using the companion's prefix, separator and resource type, which
 * must be non-null when it runs. Both update methods share applyFont, so drawing and measuring get
 * the same typeface.
 */
package vng.com.sdk.internal.core.helper

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TextAppearanceSpan
import androidx.core.content.res.ResourcesCompat
import app.guard.NativeCrypto
import vng.com.sdk.internal.core.helper.extensions.logError

/**
 * Custom font span to handle apply custom font for Text
 */
class CustomTextAppearanceSpan(private val appContext: Context, appearance: Int) :
    TextAppearanceSpan(
        appContext,
        appearance
    ) {
    private fun applyFont(p: Paint) {
        val fontFamily = family
        if (fontFamily != null && fontFamily.trim().isNotEmpty()) {
            // For a family of the form A + separator + B, ver is separator + B; with no separator
            // the index falls back to the length and ver is empty.
            val ver = fontFamily.substring(fontFamily.indexOf(pathSeparator!!).let { if (it < 0) fontFamily.length else it }, fontFamily.length)
            // Every copy of the prefix is removed, then ver, leaving the resource name to look up.
            val fontStyle = fontFamily.replace(prefixToStrip!!, "").replace(ver, "")
            try {
                // getIdentifier returns 0 when no resource matches, and getFont then throws, so
                // the paint keeps its typeface and the error is only logged.
                val newTypeface = ResourcesCompat.getFont(
                    appContext,
                    appContext.resources.getIdentifier(
                        fontStyle,
                        resourceType,
                        appContext.packageName
                    )
                )
                if (newTypeface != null) {
                    val oldTypeface = p.typeface
                    val oldStyle = oldTypeface?.style ?: 0
                    // fake holds the style bits the old typeface had and the new one lacks: old
                    // BOLD_ITALIC (3) with new NORMAL (0) gives 3, so bold and skew are faked; old
                    // BOLD with new BOLD gives 0.
                    val fake = oldStyle and newTypeface.style.inv()
                    if ((fake and Typeface.BOLD) != 0) {
                        p.isFakeBoldText = true
                    }
                    if ((fake and Typeface.ITALIC) != 0) {
                        p.textSkewX = -0.25f
                    }
                    p.typeface = newTypeface
                }
            } catch (ex: Exception) {
                ex.logError()
            }
        }
    }

    override fun updateDrawState(ds: TextPaint?) {
        super.updateDrawState(ds)
        // A null paint still reaches super before the early return.
        applyFont(ds ?: return)
    }

    override fun updateMeasureState(ds: TextPaint) {
        super.updateMeasureState(ds)
        applyFont(ds)
    }

    companion object {
        // Filled in by the native string table when the class is loaded.
        @JvmField
        val suffixCheckMessage: String? = null

        @JvmField
        val prefixToStrip: String? = null

        @JvmField
        val resourceType: String? = null

        @JvmField
        val pathSeparator: String? = null

        init {
            NativeCrypto.pqvdq(CustomTextAppearanceSpan::class.java, 37361, 37364)
        }
    }
}
