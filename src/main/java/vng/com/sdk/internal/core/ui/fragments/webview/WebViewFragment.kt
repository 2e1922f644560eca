/*
 * Shows a web page whose address comes from the view model's query, and closes itself when that
 * query is blank. relayout sets up the web view and both of its clients. The close button and the
 * back path both end in dismissWithResult. That method broadcasts an empty ApiResult and finishes
 * the fragment with a result bundle. The nested WebViewClientImpl swaps host-lookup failures for
 * inline content and cancels every SSL error.
 */
package vng.com.sdk.internal.core.ui.fragments.webview

import android.graphics.Bitmap
import android.net.http.SslError
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import vng.com.sdk.internal.ApiResult
import vng.com.sdk.internal.BaseWebChromeClient
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.ListViewModel
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.WebviewBinding
import vng.com.sdk.internal.core.helper.extensions.setOnSafeClickListener
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import vng.com.sdk.internal.dp
import app.guard.rhla

class WebViewFragment : BaseBindingFragment<WebviewBinding, ListViewModel>() {

    inner class WebChromeClientImpl : BaseWebChromeClient(baseActivity)

    /**
     * The broadcast is sent only while an activity is attached, but the result bundle, with its
     * one flag set to true, is set and the fragment finished either way.
     */
    private fun dismissWithResult() {
        baseActivity?.let {
            BroadcastReceiverRegistry.getInstance(it).dispatchData(ApiResult<Any>(), rhla.htr(12269))
        }
        setResultAndFinish(bundleOf(rhla.htr(12270) to true), true)
    }

    override fun relayout() {
        super.relayout()
        // Without a usable URL the screen closes itself through the close button
        val shouldDismiss = with(binding) {
            val query = viewModel.getQuery()
            // A null, empty or whitespace-only query such as "  " sets shouldDismiss to true; any
            // other query is loaded as given, without trimming.
            if (query?.trim()?.isNotEmpty() == true) {
                val web = this.webview
                web.loadUrl(query)
                web.isVerticalScrollBarEnabled = false
                val setting = web.settings
                setting.javaScriptEnabled = true
                web.isHorizontalScrollBarEnabled = false
                setting.cacheMode = WebSettings.LOAD_DEFAULT
                web.webChromeClient = WebChromeClientImpl()
                setting.useWideViewPort = true
                setting.loadWithOverviewMode = true
                setting.domStorageEnabled = true
                setting.allowContentAccess = true
                setting.allowFileAccess = true
                web.webViewClient = WebViewClientImpl()
                val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // An 18 dp margin on all four sides keeps the full-size web view inset from the
                // edges of its parent.
                val margin = 18.dp
                params.setMargins(margin, margin, margin, margin)
                web.layoutParams = params
                web.requestLayout()
                false
            } else {
                true
            }
        }
        // performClick runs the listener set in onViewReady, so a blank query closes the screen
        // through dismissWithResult, just as a tap would.
        if (shouldDismiss) {
            binding.imgClose.performClick()
        }
    }

    /**
     * After the base back handling, this sends the same broadcast and result as the close button
     * does.
     */
    override fun goBack(isForce: Boolean, isExecutePending: Boolean) {
        super.goBack(isForce, isExecutePending)
        dismissWithResult()
    }

    override fun inflateBinding(inflater: LayoutInflater): WebviewBinding {
        return WebviewBinding.inflate(layoutInflater)
    }

    override fun onViewReady() {
        super.onViewReady()
        with(binding) {
            imgClose.setOnSafeClickListener {
                dismissWithResult()
            }
        }
    }

    /**
     * Returning true routes back presses to this fragment's goBack.
     */
    override fun shouldHandleBack(): Boolean {
        return true
    }

    override val viewModelClass: Class<ListViewModel>
        get() = ListViewModel::class.java

    override fun injectComponent(injectionComponent: MainSubcomponent) {
        injectionComponent.inject(this)
    }

    class WebViewClientImpl : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            // On a host lookup failure, inline data replaces the page and the return skips the
            // default handling; other error codes go to super.
            if (errorCode == ERROR_HOST_LOOKUP) {
                view.loadData(rhla.htr(14363), rhla.htr(14362), null)
                return
            }
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returning false lets the web view load every navigation itself.
            return false
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            super.onReceivedSslError(view, handler, error)
            // Every SSL error cancels the load, so the page never proceeds past a certificate
            // problem.
            handler.cancel()
        }
    }
}
