package vng.com.sdk.internal.core.helper.extensions

import vng.com.sdk.internal.core.ContextInfoSupplier
import vng.com.sdk.internal.core.SdkCore

/**
 * The SDK's text [resId] from the application's resources, in the language of its context,
 * filled with [formatArgs] when there are any. Every other resource name below reads through
 * this one.
 */
internal fun resourceText(resId: Int, vararg formatArgs: Any?): String {
    val context = SdkCore.getInstance().appContext
    return if (formatArgs.isEmpty()) context.getString(resId) else context.getString(resId, *formatArgs)
}

fun getString(resId: Int, vararg formatArgs: Any?): String = resourceText(resId, *formatArgs)

@JvmName("getStringOf")
fun Int.getString(vararg formatArgs: Any?): String = resourceText(this, *formatArgs)

fun Int.formatString(vararg formatArgs: Any?): String = resourceText(this, *formatArgs)

fun getStringRes(resId: Int, vararg formatArgs: Any?): String = resourceText(resId, *formatArgs)

fun getStringResource(resId: Int, vararg formatArgs: Any?): String = resourceText(resId, *formatArgs)

fun resString(resId: Int, vararg formatArgs: Any?): String = resourceText(resId, *formatArgs)

fun resourceString(resId: Int, vararg formatArgs: Any?): String = resourceText(resId, *formatArgs)

fun localizedString(resId: Int, vararg formatArgs: Any?): String = resourceText(resId, *formatArgs)

fun string(resId: Int, vararg formatArgs: Any?): String = resourceText(resId, *formatArgs)

fun stringOf(resId: Int, vararg formatArgs: Any?): String = resourceText(resId, *formatArgs)

fun stringRes(resId: Int, vararg formatArgs: Any?): String = resourceText(resId, *formatArgs)

fun text(resId: Int, vararg formatArgs: Any?): String = resourceText(resId, *formatArgs)

/** The SDK's string array [resId] from the application's resources. */
fun stringArrayRes(resId: Int): Array<String> =
    SdkCore.getInstance().appContext.resources.getStringArray(resId)

/** The installation id that identifies this device to the SDK's servers. */
fun getDeviceId(): String = ContextInfoSupplier()
