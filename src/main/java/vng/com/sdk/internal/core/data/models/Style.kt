/*
 * Holds background, text and border colors as strings from JSON, with defaults taken from rhla.htr
 * calls, and turns them into ARGB ints. Each Int getter parses through parseColor and replaces a
 * result equal to Color.TRANSPARENT with a fixed fallback color.
 */
package vng.com.sdk.internal.core.data.models

import android.graphics.Color
import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.helper.extensions.handleException
import app.guard.rhla

open class Style constructor(
    @SerializedName("background_color") private var backgroundColor: String = rhla.htr(17461),
    @SerializedName("text_color") private var textColor: String = rhla.htr(17462),
    @SerializedName("border_color") private var borderColor: String = rhla.htr(17461)) : ModelInfoImpl() {

    fun getBackgroundColor(): String {
        return backgroundColor
    }

    fun setBackgroundColor(backgroundColor: String) {
        this.backgroundColor = backgroundColor
    }

    fun getTextColor(): String {
        return textColor
    }

    fun setTextColor(textColor: String) {
        this.textColor = textColor
    }

    fun getBorderColor(): String {
        return borderColor
    }

    fun setBorderColor(borderColor: String) {
        this.borderColor = borderColor
    }

    // Returns 0 when the color string cannot be parsed
    private fun parseColor(colorString: String ): Int{
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
        // IllegalArgumentException for anything it cannot read.
        return try {
            Color.parseColor(colorString)
        }catch (ex: Exception){
            // The exception goes to the handleException extension instead of being rethrown, so
            // callers always get an Int.
            ex.handleException()
            0
        }
    }

    /**
     * Color.TRANSPARENT is 0, so a failed parse and an explicit "#00000000" both become white.
     * "#00FF0000" parses to a nonzero value and is returned unchanged despite its zero alpha.
     */
    fun getBackgroundColorInt(): Int {
        return parseColor(backgroundColor).run {
            if (this == Color.TRANSPARENT) Color.WHITE else this
        }
    }

    /**
     * Uses the same zero check as the background getter but falls back to black.
     */
    fun getBorderColorInt(): Int {
        return parseColor(borderColor).run {
            if (this == Color.TRANSPARENT) Color.BLACK else this
        }
    }

    /**
     * Text also falls back to black: for example, "xyz" fails to parse, gives 0 and becomes
     * Color.BLACK.
     */
    fun getTextColorInt(): Int {
        return parseColor(textColor).run {
            if (this == Color.TRANSPARENT) Color.BLACK else this
        }
    }
}
