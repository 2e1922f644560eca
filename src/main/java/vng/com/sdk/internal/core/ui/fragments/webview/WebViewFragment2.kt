/*
 * Builds the view binding by hand. It wires the controls once the view is ready. On relayout it
 * loads the view model's query and sets up the WebView with BrowserWebViewClient and
 * ProgressChromeClient. ProgressChromeClient reports load progress back into the binding and, when
 * a load completes, recolours the back and next icons from the WebView's history state. Leaving
 * through goBack runs the same broadcast-then-finish sequence as the close control, but with its
 * own action and result key.
 */
package vng.com.sdk.internal.core.ui.fragments.webview

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBindings
import app.guard.NativeCrypto
import vng.com.sdk.R
import vng.com.sdk.internal.BaseWebChromeClient
import vng.com.sdk.internal.BroadcastReceiverRegistry
import vng.com.sdk.internal.BroadcastResult
import vng.com.sdk.internal.ListViewModel
import vng.com.sdk.internal.MainSubcomponent
import vng.com.sdk.internal.SdkNewWebviewBinding
import vng.com.sdk.internal.core.helper.extensions.setOnClick
import vng.com.sdk.internal.core.ui.base.BaseBindingFragment
import vng.com.sdk.internal.core.ui.views.CustomWebView
import vng.com.sdk.internal.tintDrawable

/**
 * Screen showing the page at viewModel.query, with back, next, refresh and close controls. Closing
 * it always dispatches a BroadcastResult broadcast and finishes back to the root.
 */
class WebViewFragment2 : BaseBindingFragment<SdkNewWebviewBinding, ListViewModel>() {

    /**
     * Looks up each child in a fixed order. It returns the binding as soon as all are found. The
     * first missing child leaves id pointing at it, and that resource name is appended to the
     * exception message. bar, imgRefresh and line are only checked for presence and are not passed
     * to the binding.
     */
    override fun inflateBinding(inflater: LayoutInflater): SdkNewWebviewBinding {
        val view = layoutInflater.inflate(R.layout.sdk_new_webview, null, false)
        // Id of the view being looked up, reported if it is missing
        var id = R.id.bar
        // return@run leaves only this block, so any missing view falls through to the throw below,
        // while a full match returns from inflateBinding itself.
        run {
            if (ViewBindings.findChildViewById<LinearLayout>(view, id) == null) return@run
            id = R.id.imgBack
            val imgBack = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.imgClose
            val imgClose = ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@run
            id = R.id.imgNext
            val imgNext = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = R.id.imgRefresh
            if (ViewBindings.findChildViewById<ImageView>(view, id) == null) return@run
            id = R.id.line
            if (ViewBindings.findChildViewById<View>(view, id) == null) return@run
            id = R.id.progressBar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, id) ?: return@run
            id = R.id.rltBack
            val rltBack = ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@run
            id = R.id.rltNext
            val rltNext = ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@run
            id = R.id.rltRefresh
            val rltRefresh = ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@run
            id = R.id.webview
            val webview = ViewBindings.findChildViewById<CustomWebView>(view, id) ?: return@run
            // The root is cast to RelativeLayout, so the layout's root view must be one.
            return SdkNewWebviewBinding(
                view as RelativeLayout, imgBack, imgClose, imgNext, progressBar,
                rltBack, rltNext, rltRefresh, webview
            )
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException(NativeCrypto.htr(12258) + resourceName)
    }

    /**
     * Next and back act only when the WebView has history in that direction; refresh reloads
     * unconditionally.
     */
    override fun onViewReady() {
        super.onViewReady()
        binding.imgClose.setOnClick {
            // The broadcast is skipped when baseActivity is null, but the result and finish on the
            // next statement still run.
            baseActivity?.let {
                BroadcastReceiverRegistry.getInstance(it).dispatch(BroadcastResult<Any>(), NativeCrypto.htr(4666))
            }
            setResultAndFinish(bundleOf(NativeCrypto.htr(4667) to true), isFinish = true)
        }
        binding.rltNext.setOnClick {
            if (binding.webview.canGoForward()) binding.webview.goForward()
        }
        binding.rltBack.setOnClick {
            if (binding.webview.canGoBack()) binding.webview.goBack()
        }
        binding.rltRefresh.setOnClick {
            binding.webview.reload()
        }
    }

    override fun relayout() {
        // The page size is reset before super.relayout() runs, and the query is read only after
        // it.
        viewModel.setPageSize(0)
        super.relayout()
        val url = viewModel.getQuery()
        // A null or blank query runs the close handler, which broadcasts and finishes, so nothing
        // is loaded.
        if (url.isNullOrBlank()) {
            binding.imgClose.performClick()
            return
        }
        binding.webview.loadUrl(url)

        binding.webview.isVerticalScrollBarEnabled = false
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.isHorizontalScrollBarEnabled = false
        binding.webview.settings.cacheMode = WebSettings.LOAD_DEFAULT
        // The progress client reports into this fragment's progress bar, and the view client
        // decides which URLs leave the WebView.
        binding.webview.webChromeClient = ProgressChromeClient()
        binding.webview.settings.useWideViewPort = true
        binding.webview.settings.loadWithOverviewMode = true
        binding.webview.settings.domStorageEnabled = true
        binding.webview.webViewClient = BrowserWebViewClient()
        binding.webview.settings.allowFileAccess = true
        binding.webview.settings.allowContentAccess = true
        // Makes the WebView fill its RelativeLayout parent; requestLayout then applies the new
        // params.
        binding.webview.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )

        binding.webview.requestLayout()
    }

    /**
     * Inner so it can reach the fragment's binding; it takes baseActivity as it is when relayout
     * creates it.
     */
    inner class ProgressChromeClient : BaseWebChromeClient(baseActivity) {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            binding.progressBar.progress = newProgress
            binding.progressBar.progress = newProgress
            // For example, 40 shows the bar and 100 hides it, so the icons are only refreshed when
            // a load reaches 100.
            binding.progressBar.visibility =
                if (newProgress != 100) View.VISIBLE else View.GONE
            if (newProgress == 100){
                updateNavigationIcons()
            }
        }
    }

    /**
     * After the base handling this always broadcasts and finishes; it never steps the WebView's
     * own history, which only rltBack does.
     */
    override fun goBack(isForce: Boolean, isExecutePending: Boolean) {
        super.goBack(isForce, isExecutePending)
        finishWithResult()
    }

    /**
     * Mirrors the close handler with a different action and result key; a null baseActivity skips
     * only the broadcast.
     */
    private fun finishWithResult() {
        baseActivity?.let {
            BroadcastReceiverRegistry.getInstance(it).dispatch(BroadcastResult<Any>(), NativeCrypto.htr(12253))
        }
        setResultAndFinish(bundleOf(NativeCrypto.htr(12254) to true), isFinish = true)
    }

    /**
     * Fetches fresh drawables on each call. Each is tinted black when the WebView can move that
     * way, otherwise with the hint colour. A null drawable or null tint result leaves the existing
     * background unchanged.
     */
    private fun updateNavigationIcons() {
        val context = binding.webview.context
        
        // Update back button
        val backIcon = ContextCompat.getDrawable(context, R.drawable.sdk_back)
        backIcon?.let { drawable ->
            drawable.tintDrawable(ContextCompat.getColor(context, 
                if (binding.webview.canGoBack()) R.color.sdk_black 
                else R.color.sdk_webview_button_hint
            ))?.let { binding.imgBack.background = it }
        }
        
        // Update next button
        val nextIcon = ContextCompat.getDrawable(context, R.drawable.sdk_next)
        nextIcon?.let { drawable ->
            drawable.tintDrawable(ContextCompat.getColor(context, 
                if (binding.webview.canGoForward()) R.color.sdk_black 
                else R.color.sdk_webview_button_hint
            ))?.let { binding.imgNext.background = it }
        }
    }

    override val viewModelClass get() = ListViewModel::class.java

    override fun injectComponent(injectionComponent: MainSubcomponent) {
        injectionComponent.inject(this)
    }
}
