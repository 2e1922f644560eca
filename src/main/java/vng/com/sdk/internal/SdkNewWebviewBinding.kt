/*
 * Holds a web page screen's views: the CustomWebView, its progress bar, and the back, next,
 * refresh and close controls. Back and next each have an image and a surrounding layout.
 */
package vng.com.sdk.internal

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import vng.com.sdk.internal.core.ui.views.CustomWebView

/** The views of R.layout.sdk_new_webview that WebViewFragment2 keeps: the page and its controls. */
class SdkNewWebviewBinding(
    private val rootView: RelativeLayout,
    val imgBack: ImageView,
    val imgClose: RelativeLayout,
    val imgNext: ImageView,
    val progressBar: ProgressBar,
    val rltBack: RelativeLayout,
    val rltNext: RelativeLayout,
    val rltRefresh: RelativeLayout,
    val webview: CustomWebView,
) : ViewBinding {
    /**
     * The narrowed return type lets callers use the RelativeLayout root without a cast.
     */
    override fun getRoot(): RelativeLayout = rootView
}
