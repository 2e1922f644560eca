package vng.com.sdk.internal

import android.content.res.Resources

/**
 * The display's current size in pixels. Read on every call, so a rotation is followed.
 */
class ScreenMetrics private constructor() {

    fun width(): Int = Resources.getSystem().displayMetrics.widthPixels

    fun height(): Int = Resources.getSystem().displayMetrics.heightPixels

    companion object {
        val instance = ScreenMetrics()

        fun screenWidth(): Int = instance.width()

        fun screenHeight(): Int = instance.height()
    }
}
