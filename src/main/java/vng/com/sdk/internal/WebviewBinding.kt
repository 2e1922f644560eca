/*
 * Inflates the web page layout with no parent and binds its close control and its WebView.
 * requireViewById throws when either id is missing, so a binding never holds a null view.
 */
package vng.com.sdk.internal

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import vng.com.sdk.R

/** The views of R.layout.sdk_webview: a page and its close button. */
class WebviewBinding private constructor(
    private val rootView: RelativeLayout,
    val imgClose: View,
    val webview: WebView,
) : ViewBinding {
    /**
     * Typed as RelativeLayout rather than View, so callers can use the layout's own members
     * without a cast.
     */
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WebviewBinding {
            val view = inflater.inflate(R.layout.sdk_webview, null, false) as RelativeLayout
            return WebviewBinding(
                view,
                view.requireViewById(R.id.imgClose),
                view.requireViewById(R.id.webview),
            )
        }
    }
}
