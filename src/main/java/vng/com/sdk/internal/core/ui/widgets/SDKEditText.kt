/*
 * Edit text whose background switches among three drawables read from its SDKEditText attributes,
 * based on focus and on whether it holds text. Each constructor loads the drawables and then picks
 * one, and every later focus or text change picks again, so the background follows the current
 * state.
 */
package vng.com.sdk.internal.core.ui.widgets

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.EditText

import vng.com.sdk.R
import vng.com.sdk.internal.core.helper.extensions.isEmptyText

class SDKEditText : EditText {

    /**
     * Each of the three stays null when its attribute is missing, and a null choice clears the
     * background.
     */
    private var defaultBackground: Drawable? = null
    private var focusedBackground: Drawable? = null
    private var filledBackground: Drawable? = null

    constructor(context: Context) : super(context) {
        // No attribute set is given, so all three drawables stay null and updateBackground clears
        // the background.
        applyAttributes(null)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        applyAttributes(attributeSet)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        attrs?.let { attributeSet ->
            val typedArray: TypedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SDKEditText)
            defaultBackground = typedArray.getDrawable(R.styleable.SDKEditText_sdk_background_default)
            focusedBackground = typedArray.getDrawable(R.styleable.SDKEditText_sdk_background_focused)
            filledBackground = typedArray.getDrawable(R.styleable.SDKEditText_sdk_background_filled)
            // The typed array is recycled once the drawables are read, as the framework requires.
            typedArray.recycle()
        }
        // Runs even without attributes, so the first background matches the starting state.
        updateBackground()
    }

    fun getBackgroundDefault(): Drawable? {
        return defaultBackground
    }

    fun getBackgroundFilled(): Drawable? {
        return filledBackground
    }

    fun getBackgroundFocused(): Drawable? {
        return focusedBackground
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // isFocused already holds the new focus state when this runs, so the choice matches it.
        updateBackground()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Runs on every edit, so the background switches between default and filled as text is
        // added or removed.
        updateBackground()
    }

    private fun updateBackground() {
        // Focus wins over content: a focused field shows the focused drawable even when empty, and
        // an unfocused one shows default when isEmptyText holds and filled otherwise.
        background = when {
            isFocused -> focusedBackground
            text.isEmptyText() -> defaultBackground
            else -> filledBackground
        }
    }
}
