/*
 * A WebView that sets the SDK locale manager's language to the system language at construction and
 * again after each of its two loadUrl overloads, and makes itself focusable, including in touch
 * mode.
 */
package vng.com.sdk.internal.core.ui.views

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import vng.com.sdk.internal.core.SdkCore

class CustomWebView: WebView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * All three constructors chain down to this one, so the locale and focus setup runs once,
     * however the view is created.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        applyLocale()
    }

    private fun applyLocale() {
        SdkCore.instanceHolder.getLazyInstance().getLocaleManager()
            .updateLanguage(context, SdkCore.instanceHolder.getLazyInstance().getLocaleManager().getSystemLanguage(context))
        isFocusable = true
        isFocusableInTouchMode = true
    }

    /**
     * super.loadUrl runs first and the language is reapplied afterwards.
     */
    override fun loadUrl(url: String) {
        super.loadUrl(url)
        applyLocale()
    }

    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        super.loadUrl(url, additionalHttpHeaders)
        applyLocale()
    }

}
