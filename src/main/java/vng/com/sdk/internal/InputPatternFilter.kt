/*
 * An InputFilter that rejects any edit whose inserted text fails to fully match a regex, either
 * compiled from a string or given ready-made.
 */
package vng.com.sdk.internal

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class InputPatternFilter : InputFilter {
     private val pattern: Pattern

     constructor(regex: String) {
        pattern = Pattern.compile(regex, Pattern.UNICODE_CASE)
    }

     constructor(pattern: Pattern) {
        this.pattern = pattern
    }

     override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // An empty string rejects input that does not match the pattern
        return if (!pattern.matcher(source).matches()) "" else null // Keep original
    }
}
