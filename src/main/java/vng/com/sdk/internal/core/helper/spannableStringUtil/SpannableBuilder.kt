/*
 * Collects the styling options for one piece of text through setters that return the same builder,
 * so calls can be chained. build() copies the options into a SpannableItem, which
 * SpannableComposer later applies. A null field means the option is unset, and the composer adds
 * no span for it.
 */
package vng.com.sdk.internal.core.helper.spannableStringUtil

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.ContextCompat

class SpannableBuilder private constructor(
    private val text: CharSequence
) {
    private var clickListener: SpannableComposer.ClickListener? = null
    private var typeface: Typeface? = null
    private var textColor: Int? = null
    private var underlineText: Boolean = false
    /**
     * When set, matches of the text are used in pairs as the start and end delimiters of one
     * styled range, instead of each match being styled on its own.
     */
    private var findTextBetween: Boolean = false
    /**
     * Has three states: null leaves the case alone, true uppercases matches and false lowercases
     * them during SpannableComposer.build.
     */
    private var allCaps: Boolean? = null
    private var style: Int? = null
    /**
     * Each pair holds a span object and the Spannable flags it is set with.
     */
    private var spans: ArrayList<Pair<Any, Int>>? = null

    companion object {
        @JvmStatic
        fun of(text: CharSequence): SpannableBuilder = SpannableBuilder(text)
    }

    fun getClickListener(): SpannableComposer.ClickListener? { return clickListener }
    fun getTypeface(): Typeface? { return typeface }
    fun getTextColor(): Int? { return textColor }
    fun isUnderlineText(): Boolean { return underlineText }
    fun isFindTextBetween(): Boolean { return findTextBetween }
    fun getAllCaps(): Boolean? { return allCaps }
    fun getStyle(): Int? { return style }
    fun getText(): CharSequence { return text }
    fun getSpans(): ArrayList<Pair<Any, Int>>? { return spans }

    fun setClickListener(listener: SpannableComposer.ClickListener) = apply { clickListener = listener }
    fun setTypeface(typeface: Typeface?) = apply { this.typeface = typeface }
    fun setTextColor(color: Int) = apply { textColor = color }
    fun setTextColorRes(context: Context, color: Int) = apply { textColor = ContextCompat.getColor(context, color) }
    fun setUnderlineText(underline: Boolean) = apply { underlineText = underline }
    fun setStyle(style: Int) = apply { this.style = style }
    fun setFindTextBetween(findTextBetween: Boolean) = apply { this.findTextBetween = findTextBetween }
    fun setAllCaps(allCaps: Boolean) = apply { this.allCaps = allCaps }
    /**
     * Unlike the other setters, this one returns Unit, so it cannot be chained.
     */
    fun setSpans(spans: ArrayList<Pair<Any, Int>>?) { this.spans = spans }

    fun addSpan(span: Any, flags: Int) = apply {
        if (spans == null) spans = ArrayList()
        spans?.add(Pair(span, flags))
    }

    /**
     * The item keeps the same spans list object, so addSpan calls made after build also change the
     * built item.
     */
    fun build(): SpannableItem {
        return SpannableItem(this)
    }
}
