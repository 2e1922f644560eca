/*
 * Turns a parent SpannableItem holding the full text, plus further items in the order they were
 * added, into one SpannableString. build first applies each item's case setting to the parent
 * text. It then searches the parent text for each item's text and sets that item's spans over
 * every match, or between paired matches. The parent is item 0, so its own options cover the whole
 * text. The stored context is only used to create text appearance spans.
 */
package vng.com.sdk.internal.core.helper.spannableStringUtil

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import vng.com.sdk.internal.core.helper.CustomTextAppearanceSpan
import vng.com.sdk.internal.core.helper.CustomTypefaceSpan

class SpannableComposer private constructor(context: Context, parentSpannableEx: SpannableItem) {

    private var context: Context = context
    private val spannables = mutableListOf<SpannableItem>()

    companion object {
        @JvmStatic
        fun create(context: Context, parentSpannableEx: SpannableItem): SpannableComposer = SpannableComposer(context, parentSpannableEx)
    }

    init {
        spannables.add(parentSpannableEx)
    }

    fun setContext(context: Context) { this.context = context }
    fun getContext(): Context { return context }

    fun add(spannableImpl: SpannableItem): SpannableComposer {
        spannables.add(spannableImpl)
        return this
    }

    fun build(): SpannableString {
        // Each step changes both the parent and the item, so the item's text stays equal to its
        // rewritten form in the parent. For example, parent "Read the Terms" with an item "terms"
        // whose allCaps is true gives "Read the TERMS" and item text "TERMS". Building a second
        // time starts from the already rewritten text.
        val parentSpannableEx = spannables.fold(spannables[0]) { acc, spannableItem ->
            spannableItem.getAllCaps()?.let { if (it) acc.uppercaseMatches(spannableItem) else acc.lowercaseMatches(spannableItem) } ?: acc
        }

        val spannableString = SpannableString(parentSpannableEx.getText())

        spannables.forEach { spannableItem ->
            if (spannableItem.isFindTextBetween()) {
                val matchIndices = parentSpannableEx.findMatchIndices(spannableItem)

                if (matchIndices.isNotEmpty()) {
                    // Matches pair up as opening and closing delimiters; an unpaired last one is skipped
                    for (i in 0 until matchIndices.size - 1 step 2) {
                        // With "*" as the item and parent "a *b* c", the indices are 2 and 4,
                        // giving the range 2 to 5 that covers "*b*".
                        applySpan(spannableString, spannableItem, matchIndices[i], matchIndices[i + 1] + spannableItem.getTextLength())
                    }
                }
            } else {
                // The search is literal and case-sensitive, with non-overlapping matches, so each
                // occurrence gets its own set of spans.
                parentSpannableEx.findMatchIndices(spannableItem).forEach { index ->
                    val matchEnd = index + spannableItem.getTextLength()
                    if (index != -1 && matchEnd <= parentSpannableEx.getTextLength()) { applySpan(spannableString, spannableItem, index, matchEnd) }
                }
            }
        }

        return spannableString
    }

    /**
     * Spans are set in a fixed order: text appearance, typeface, colour, click handling, then
     * extra spans. The typeface span is INCLUSIVE_EXCLUSIVE, so text inserted at its start also
     * takes the typeface.
     */
    private fun applySpan(spannableString: SpannableString, spannable: SpannableItem, matchStart: Int, matchEnd: Int) {
        spannable.getStyle()?.let { spannableString.setSpan(CustomTextAppearanceSpan(context, it), matchStart, matchEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
        spannable.getTypeface()?.let { spannableString.setSpan(CustomTypefaceSpan(it), matchStart, matchEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) }
        spannable.getTextColor()?.let { spannableString.setSpan(ForegroundColorSpan(it), matchStart, matchEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
        spannable.getClickListener()?.let {
            val span = LinkSpan(it, spannable)
            spannableString.setSpan(span, matchStart, matchEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // A span object marks one range only, so a character style already set is wrapped afresh
        // for each further match.
        spannable.getSpans()?.forEach { span ->
            val what = span.first.let { if (it is CharacterStyle && spannableString.getSpanStart(it) >= 0) CharacterStyle.wrap(it) else it }
            spannableString.setSpan(what, matchStart, matchEnd, span.second)
        }
    }

    private class LinkSpan(
        private val clickListener: ClickListener,
        private val spannable: SpannableItem
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            // Passes the item's text as it stands after any case change made in build.
            clickListener.onClick(spannable.getText().toString())
        }

        /**
         * Because super is not called, the default link colour and underline are not applied.
         * Underline follows the item's setting, and the colour changes only when one is set.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = spannable.isUnderlineText()
            spannable.getTextColor()?.let { ds.color = it }
        }
    }

    interface ClickListener {
        fun onClick(text: String)
    }
}
