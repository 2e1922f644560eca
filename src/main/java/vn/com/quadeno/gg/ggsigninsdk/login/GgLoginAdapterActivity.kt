package vn.com.quadeno.gg.ggsigninsdk.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import vn.com.quadeno.gg.ggsigninsdk.Constants
import vn.com.quadeno.gg.ggsigninsdk.ErrorCode
import vn.com.quadeno.gg.ggsigninsdk.internal.GgSignInSDKInfoManager
import vn.com.quadeno.gg.ggsigninsdk.qos.QosEventKey
import vn.com.quadeno.gg.ggsigninsdk.qos.QosLogger

/**
 * Opens the login page for one LoginInfo and hands its result to LoginMethodHandler exactly once.
 * The page is the GG app when it is installed (Gg logins only), else a Custom Tab when a browser
 * supports them, else WebViewLoginFragment. Results come back through onActivityResult (GG app),
 * the redirect deep link in onNewIntent (Custom Tab) or the fragment's calls (WebView); a code
 * whose state is not the one of this login is refused. Leaving without a result is a cancel.
 */
class GgLoginAdapterActivity : Activity() {

    companion object {
        private const val EXTRA_LOGIN_TYPE = "loginType"
        private const val EXTRA_LOGIN_INFO = "loginInfo"
        private const val KEY_OPENED = "opened"
        private const val KEY_CUSTOM_TAB_LAUNCHED = "customTabLaunched"
        private const val KEY_CUSTOM_TAB_SHOWN = "customTabShown"

        fun newIntent(context: Context, loginType: String, loginInfo: LoginInfo): Intent {
            return Intent(context, GgLoginAdapterActivity::class.java)
                .putExtra(EXTRA_LOGIN_TYPE, loginType)
                .putExtra(EXTRA_LOGIN_INFO, loginInfo)
        }
    }

    private var opened = false
    private var resultSent = false

    // A Custom Tab covers this activity; coming back to it without a redirect means the user
    // closed the tab.
    private var customTabLaunched = false
    private var customTabShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance has already opened the page and only waits for its result.
        opened = savedInstanceState?.getBoolean(KEY_OPENED) ?: false
        customTabLaunched = savedInstanceState?.getBoolean(KEY_CUSTOM_TAB_LAUNCHED) ?: false
        customTabShown = savedInstanceState?.getBoolean(KEY_CUSTOM_TAB_SHOWN) ?: false
        if (!opened) {
            opened = true
            openLogin()
        }
    }

    private fun openLogin() {
        val loginInfo = intent.getSerializableExtra(EXTRA_LOGIN_INFO) as? LoginInfo
        if (loginInfo == null) {
            handleError(ErrorCode.INVALID_ARGUMENT ?: "", "")
            return
        }

        val inAppIntent = NavigationBuilder.buildInAppIntent(loginInfo)
        if (inAppIntent != null && inAppIntent.resolveActivity(packageManager) != null) {
            startActivityForResult(inAppIntent, IN_APP_REQUEST_CODE)
            return
        }

        val url = NavigationBuilder.buildBrowserUrlLogin(loginInfo)
        if (CustomTabsClient.getPackageName(this, emptyList()) != null) {
            customTabLaunched = true
            CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(url))
            return
        }

        QosLogger.logEvent(QosEventKey.CUSTOM_TABS_NOT_SUPPORTED ?: "", intent.getStringExtra(EXTRA_LOGIN_TYPE))
        fragmentManager.beginTransaction()
            .replace(android.R.id.content, WebViewLoginFragment.newInstance(url))
            .commit()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_OPENED, opened)
        outState.putBoolean(KEY_CUSTOM_TAB_LAUNCHED, customTabLaunched)
        outState.putBoolean(KEY_CUSTOM_TAB_SHOWN, customTabShown)
    }

    override fun onPause() {
        super.onPause()
        if (customTabLaunched) customTabShown = true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The redirect of the Custom Tab; it comes before onResume.
        intent.data?.let { handleRedirect(it) }
    }

    override fun onResume() {
        super.onResume()
        if (customTabShown && !resultSent) {
            handleError(ErrorCode.CANCEL ?: "", "")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != IN_APP_REQUEST_CODE) return
        if (resultCode != RESULT_OK || data == null) {
            handleError(ErrorCode.CANCEL ?: "", "")
            return
        }
        val state = data.getStringExtra(STATE)
        val authorizationCode = data.getStringExtra(Constants.AUTHORIZATION_CODE)
        when {
            !isValidState(state) -> handleError(ErrorCode.INVALID_STATE ?: "", "")
            !authorizationCode.isNullOrEmpty() -> handleSuccess(authorizationCode)
            else -> handleError(
                data.getStringExtra(Constants.ERROR_CODE) ?: "",
                data.getStringExtra(Constants.ERROR_MESSAGE) ?: ""
            )
        }
    }

    private fun handleRedirect(uri: Uri) {
        ResultHandler.handleResult(uri, { state, authorizationCode ->
            if (isValidState(state)) {
                handleSuccess(authorizationCode)
            } else {
                handleError(ErrorCode.INVALID_STATE ?: "", "")
            }
        }, { state, errorCode, errorMessage ->
            if (isValidState(state)) {
                handleError(errorCode, errorMessage)
            } else {
                handleError(ErrorCode.INVALID_STATE ?: "", "")
            }
        })
    }

    /**
     * True only for the state generated for the login in progress.
     */
    fun isValidState(state: String?): Boolean {
        val valid = !state.isNullOrEmpty() && state == GgSignInSDKInfoManager.state
        if (!valid) QosLogger.logEvent(QosEventKey.INVALID_STATE ?: "", state)
        return valid
    }

    fun handleSuccess(authorizationCode: String) {
        if (resultSent) return
        resultSent = true
        LoginMethodHandler.handleSuccess(authorizationCode)
        finish()
    }

    fun handleError(errorCode: String, message: String) {
        if (resultSent) return
        resultSent = true
        LoginMethodHandler.handleFailure(errorCode, message)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing && !resultSent) {
            resultSent = true
            LoginMethodHandler.handleFailure(ErrorCode.CANCEL ?: "", "")
        }
    }
}
