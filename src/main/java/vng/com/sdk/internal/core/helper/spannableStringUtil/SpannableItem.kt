/*
 * Holds one piece of text with the styling options copied from a SpannableBuilder; only the text,
 * allCaps and findTextBetween can change afterwards. The case helpers rewrite matches of another
 * item's text inside this text, and they also change the other item's text. findMatchIndices
 * reports where that text occurs, and SpannableComposer uses those positions to place spans.
 */
package vng.com.sdk.internal.core.helper.spannableStringUtil

import android.graphics.Typeface
import java.util.regex.Pattern

class SpannableItem(builder: SpannableBuilder) {

    private val clickListener: SpannableComposer.ClickListener? = builder.getClickListener()
    private val typeface: Typeface? = builder.getTypeface()
    private val textColor: Int? = builder.getTextColor()
    private val underlineText: Boolean = builder.isUnderlineText()
    private var findTextBetween: Boolean = builder.isFindTextBetween()
    private var allCaps: Boolean? = builder.getAllCaps()
    private val style: Int? = builder.getStyle()
    private val spans: ArrayList<Pair<Any, Int>>? = builder.getSpans()
    private var text: CharSequence = builder.getText()

    fun setAllCaps(allCaps: Boolean?) { this.allCaps = allCaps }
    fun setFindTextBetween(findTextBetween: Boolean) { this.findTextBetween = findTextBetween }
    fun setText(text: CharSequence) { this.text = text }


    fun getClickListener(): SpannableComposer.ClickListener? { return clickListener }
    fun getTypeface(): Typeface? { return typeface }
    fun getTextColor(): Int? { return textColor }
    fun isUnderlineText(): Boolean { return underlineText }
    fun isFindTextBetween(): Boolean { return findTextBetween }
    fun getAllCaps(): Boolean? { return allCaps }
    fun getStyle(): Int? { return style }
    fun getText(): CharSequence { return text }
    fun getTextLength(): Int { return text.length }
    fun getSpans(): ArrayList<Pair<Any, Int>>? { return spans }

    /**
     * The other text is matched literally and ignoring case, and the replacement is escaped so "$"
     * or "\" stay literal. For example, text "Read TERMS" with other "Terms" becomes "Read terms"
     * and the other becomes "terms", so a later case-sensitive findMatchIndices finds it. When the
     * other item is this one, the whole text is lowercased. Returns this so it can be used inside
     * a fold.
     */
    fun lowercaseMatches(otherSpannableItem: SpannableItem): SpannableItem {
        val escapedPattern = Pattern.quote(otherSpannableItem.text.toString())
        val regex = Regex(escapedPattern, RegexOption.IGNORE_CASE)
        text = regex.replace(text, Regex.escapeReplacement(otherSpannableItem.text.toString().lowercase()))
        otherSpannableItem.text = otherSpannableItem.text.toString().lowercase()
        return this
    }

    /**
     * Works like lowercaseMatches, but uppercases instead.
     */
    fun uppercaseMatches(otherSpannableItem: SpannableItem): SpannableItem {
        val escapedPattern = Pattern.quote(otherSpannableItem.text.toString())
        val regex = Regex(escapedPattern, RegexOption.IGNORE_CASE)
        text = regex.replace(text, Regex.escapeReplacement(otherSpannableItem.text.toString().uppercase()))
        otherSpannableItem.text = otherSpannableItem.text.toString().uppercase()
        return this
    }


    /**
     * Returns the literal, case-sensitive, non-overlapping match starts. For example, "a-b-c"
     * searched for "-" gives [1, 3], and no match gives an empty list.
     */
    fun findMatchIndices(targetSpannableItem: SpannableItem): List<Int> {
        val escapedPattern = Pattern.quote(targetSpannableItem.text.toString())

        val regex = Regex(escapedPattern)
        return regex.findAll(text).map { it.range.first }.toCollection(ArrayList())
    }
}
