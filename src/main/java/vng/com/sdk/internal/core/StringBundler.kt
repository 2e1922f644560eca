package vng.com.sdk.internal.core

import android.os.Bundle
import app.guard.rhla

class StringBundler(
    private val value: String
) : (Bundle) -> Unit {
    /**
     * Stores the constructor value as a single string under a fixed key.
     */
    override fun invoke(bundle: Bundle) {
        bundle.putString(
            rhla.htr(8311), // the key ListViewModel reads the page URL under
            value
        )
    }
}
