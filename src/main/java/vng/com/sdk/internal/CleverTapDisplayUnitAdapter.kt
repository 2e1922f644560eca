package vng.com.sdk.internal

import com.clevertap.android.sdk.displayunits.DisplayUnitListener
import vng.com.sdk.core.interfaces.CleverTapDisplayUnitListener

/**
 * Bridges CleverTap's [DisplayUnitListener] to the game's [CleverTapDisplayUnitListener].
 * Only instantiated when the CleverTap SDK is present at runtime.
 */
abstract class CleverTapDisplayUnitAdapter : DisplayUnitListener {
    /** The game's listener the loaded display units are forwarded to. */
    var listener: CleverTapDisplayUnitListener? = null
}
