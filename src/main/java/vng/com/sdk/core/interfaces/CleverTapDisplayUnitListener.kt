/*
 * Exposes an abstract display-unit callback for app code. When a runtime class check passes, it
 * also holds one adapter instance that logs incoming display units and forwards them on.
 */
package vng.com.sdk.core.interfaces

import android.util.Log
import app.guard.NativeCrypto
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit
import vng.com.sdk.internal.CleverTapDisplayUnitAdapter
import vng.com.sdk.internal.isClassPresent

abstract class CleverTapDisplayUnitListener {
    abstract fun onDisplayUnitsLoaded(units: ArrayList<CleverTapDisplayUnit>?)

    companion object {
        // Only created when the CleverTap SDK is available at runtime
        internal val listener: Any? =
            if (isClassPresent(NativeCrypto.htr(17860))) object : CleverTapDisplayUnitAdapter() {
                // Logs the units at verbose level, then forwards them through a null-safe call, so
                // a null listener drops them silently.
                override fun onDisplayUnitsLoaded(units: ArrayList<CleverTapDisplayUnit>?) {
                    Log.v(NativeCrypto.htr(12078), "${NativeCrypto.htr(12077)}$units")
                    listener?.onDisplayUnitsLoaded(units)
                }
            } else null
    }
}
