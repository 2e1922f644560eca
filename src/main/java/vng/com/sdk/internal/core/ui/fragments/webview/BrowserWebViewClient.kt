/*
 * Handles navigation events for a WebView. A host-lookup failure replaces the page with inline
 * content. An SSL error is refused after the default handling runs. A URL with one prefix is
 * handed to another activity through an Intent.
 */
package vng.com.sdk.internal.core.ui.fragments.webview

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import app.guard.NativeCrypto

class BrowserWebViewClient : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {

    }
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
    }
    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, so only that code gets the inline page; every
        // other code uses the default handling.
        if (errorCode == -2) {
            val mimeType = NativeCrypto.htr(5326)
            view.loadData(NativeCrypto.htr(5327), mimeType, null)
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl)
        }
    }
    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError
    ) {
        super.onReceivedSslError(view, handler, error)
        // Cancelling refuses the connection, so a page with any SSL error is not loaded.
        handler.cancel()
    }
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if(url.startsWith(NativeCrypto.htr(5333))){
            val uri: Uri = Uri.parse(url)
            val intent = Intent(NativeCrypto.htr(5334), uri)
            view.context.startActivity(intent)
            // The WebView reloads its current page, and returning true stops it from loading the
            // matched URL itself.
            view.reload()
            return true
        }
        // Returning false lets the WebView load every other URL itself.
        return false
    }
}
