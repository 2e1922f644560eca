package vng.com.sdk.internal

import android.app.Activity

/**
 * Activity holder
 */
internal class ActivityHolder(val activity: Activity) : WrappedRequestValue()
