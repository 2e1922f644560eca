package vng.com.sdk

import android.content.Context
import androidx.startup.Initializer
import vng.com.sdk.internal.core.SdkCore

/**
 * Initializes the SDK on app startup through androidx.startup.
 */
class PassSDKInitProvider : Initializer<Any> {

    override fun create(context: Context): Any {
        // Whatever SdkCore.initialize returns becomes this initializer's result, so
        // androidx.startup caches that value for later lookups.
        return SdkCore.initialize(context)
    }

    /**
     * An empty list lets this initializer run without waiting on any other Initializer.
     */
    override fun dependencies(): List<Class<out Initializer<*>?>> {
        // No dependencies on other libraries.
        return ArrayList()
    }
}
