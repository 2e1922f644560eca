package vng.com.sdk.internal

import android.webkit.WebChromeClient
import vng.com.sdk.internal.core.ui.base.BaseActivity

/** The chrome client of the SDK's web view screens, made for the activity that hosts the page. */
open class BaseWebChromeClient(protected val activity: BaseActivity<*, *>?) : WebChromeClient()
