package vng.com.sdk.internal.core.helper.extensions

import androidx.fragment.app.Fragment
import vng.com.sdk.internal.core.SdkCore

/**
 * The one base param every tracker builds afresh for each event (the stored params are shared):
 * the time the event is built, in milliseconds.
 */
fun commonParamValue(): Long = System.currentTimeMillis()

/** Tracks the fragment's screen, by its class name, on every tracker that records screens. */
fun trackFragment(fragment: Fragment) {
    SdkCore.instance.analyticsManager.trackScreen(fragment::class.java.simpleName)
}
