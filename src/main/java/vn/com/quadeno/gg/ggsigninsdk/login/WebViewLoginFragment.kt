/*
 * Shows a login page in a WebView and watches its navigations for the configured redirect URL. The
 * page URL arrives in the arguments bundle set by newInstance, and onViewCreated reads it back
 * under the same key and loads it. The first navigation containing
 * GgSignInSDKInfoManager.redirectUrl is parsed by ResultHandler and checked against the host
 * GgLoginAdapterActivity's state. The result is then reported to that activity, and from then on
 * retrievedResult lets later navigations load normally.
 */
package vn.com.quadeno.gg.ggsigninsdk.login

import android.annotation.SuppressLint
import android.app.Fragment
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.guard.NativeCrypto
import vn.com.quadeno.gg.ggsigninsdk.R
import vn.com.quadeno.gg.ggsigninsdk.internal.GgSignInSDKInfoManager

class WebViewLoginFragment : Fragment() {

    companion object {
        private val WEB_URL: String? = null

        init {
            // Fills WEB_URL at class load time.
            NativeCrypto.initStaticFields(WebViewLoginFragment::class.java, 33735, 33735)
        }

        fun newInstance(url: String): WebViewLoginFragment {
            val bundle = Bundle()
            // onViewCreated reads the URL with this same key, so the two must stay in step.
            bundle.putString(NativeCrypto.decrypt(2641), url)
            val fragment = WebViewLoginFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set once a redirect has been handled, so a later redirect cannot report a second result. It
     * is not saved in the instance state, so a recreated fragment starts again at false.
     */
    private var retrievedResult = false

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_webview_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = arguments.getString(NativeCrypto.decrypt(2641)) ?: ""
        val webView = view.findViewById<WebView>(R.id.webView)!!
        setupWebView(webView)
        // An empty URL, or one Patterns.WEB_URL rejects, loads nothing and leaves a blank page
        // with no error reported.
        if (url.isNotEmpty() && Patterns.WEB_URL.matcher(url).matches()) {
            webView.loadUrl(url)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Both overloads go through interceptLinkResult: newer WebViews call this
            // request-based one, older ones the String one. Returning true stops the WebView from
            // loading the redirect itself.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                return if (interceptLinkResult(request?.url?.toString())) {
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, request)
                }
            }

            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                return if (interceptLinkResult(url)) {
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, url)
                }
            }

            override fun shouldInterceptRequest(view: WebView, url: String?): WebResourceResponse? {
                return super.shouldInterceptRequest(view, url)
            }
        }

        webView.webChromeClient = object : WebChromeClient() {}
    }

    private fun interceptLinkResult(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }

        if (!retrievedResult) {
            val redirectUrl = GgSignInSDKInfoManager.redirectUrl
            // If the host is not a GgLoginAdapterActivity, activity is null, and the redirect is
            // consumed with nothing reported.
            val activity = activity as? GgLoginAdapterActivity
            // This is a substring test: any URL that contains redirectUrl anywhere counts as the
            // redirect.
            if (url.contains(redirectUrl)) {
                ResultHandler.handleResult(Uri.parse(url), { state, authorizationCode ->
                    if (activity != null && activity.isValidState(state)) {
                        activity.handleSuccess(authorizationCode)
                    } else {
                        activity?.handleError(NativeCrypto.decrypt(12479), NativeCrypto.decrypt(12480))
                    }
                }, { state, errorCode, errorMessage ->
                    if (activity != null && activity.isValidState(state)) {
                        activity.handleError(errorCode, errorMessage)
                    } else {
                        activity?.handleError(NativeCrypto.decrypt(12472), NativeCrypto.decrypt(12473))
                    }
                })
                // Set after handleResult whatever the outcome, so a success and an error both end
                // interception.
                retrievedResult = true
                return true
            }
        }
        return false
    }
}
