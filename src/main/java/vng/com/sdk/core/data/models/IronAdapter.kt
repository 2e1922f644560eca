package vng.com.sdk.core.data.models

import android.os.Parcelable

/**
 * A mediation network adapter the game enables for IronSource (PASS.setIronSourceAdapter). Each
 * adapter names itself by [tag] and is parcelled to the SDK screen that applies the list.
 */
abstract class IronAdapter : Parcelable {
    abstract val tag: String
}
