/*
 * Looks up classes, fields, methods and constructors by name through Java reflection, then reads,
 * writes or invokes them. Most helpers catch failures and log them through logException instead of
 * letting them escape, while enumValueOf rethrows as an SdkException. The composite helpers try a
 * public member before a declared one. isHostUnresolvedError classifies a throwable from its cause
 * chain and its printed stack trace.
 */
package vng.com.sdk.internal

import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.net.UnknownHostException
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.extensions.logException
import app.guard.rhla

/**
 * Only ClassNotFoundException is caught, without logging, so a missing class just gives false.
 */
internal fun isClassPresent(className: String): Boolean {
    return try {
        Class.forName(className)
        true
    } catch (ex: ClassNotFoundException) {
        false
    }
}

internal fun loadClassOrNull(className: String): Class<*>? {
    return try {
        Class.forName(className)
    } catch (ex: Throwable) {
        logException(ex)
        null
    }
}

internal fun findPublicField(clazz: Class<*>, fieldName: String): Field? {
    return try {
        clazz.getField(fieldName).apply { isAccessible = true }
    } catch (ex: Throwable) {
        logException(ex)
        // result of the superclass lookup is not used
        clazz.superclass?.let { findPublicField(it, fieldName) }
        null
    }
}

/**
 * Matches by name only, so among overloads whichever Class.methods lists first is picked;
 * inherited public methods are included.
 */
internal fun findPublicMethod(clazz: Class<*>, methodName: String): Method? {
    return clazz.methods.firstOrNull { it.name == methodName }?.apply {
        isAccessible = true
    }
}

/**
 * Any failure, such as no public constructor taking that many arguments, is logged and gives null. The cast to
 * T is unchecked, so a wrong type surfaces only at the caller.
 */
internal fun <T> newInstanceOf(className: String, vararg args: Any?): T? {
    return try {
        // Among several constructors of the same arity the first listed is taken regardless of
        // argument types, so a mismatch fails inside newInstance.
        Class.forName(className).constructors.first { it.parameterTypes.size == args.size }
            .newInstance(*args) as T
    } catch (ex: Throwable) {
        logException(ex)
        null
    }
}

internal fun findDeclaredMethod(clazz: Class<*>, methodName: String): Method? {
    return clazz.declaredMethods.firstOrNull { it.name == methodName }?.apply {
        isAccessible = true
    }
}

internal fun readField(field: Field, obj: Any?): Any? {
    return kotlin.runCatching {
        field.get(obj)
    }.getOrElse { ex ->
        logException(ex)
        null
    }
}

internal fun writeField(field: Field, obj: Any, value: Any?) {
    runCatching {
        field.set(obj, value)
    }.getOrElse { ex ->
        logException(ex)
    }
}

/**
 * A null method gives null without logging; on failure the result is whatever logException
 * returns.
 */
internal fun invokeMethod(method: Method?, obj: Any?, vararg args: Any?): Any? {
    method ?: return null
    return kotlin.runCatching {
        method.invoke(obj, *args)
    }.getOrElse {
        logException(it)
    }
}

/**
 * The superclass result is returned here, so the search climbs until some class declares the
 * field: one declared two levels up logs two misses and is then found, and past Object it gives
 * null.
 */
internal fun findDeclaredField(clazz: Class<*>, fieldName: String): Field? {
    return runCatching {
        clazz.getDeclaredField(fieldName).also { it.isAccessible = true }
    }.getOrElse { ex ->
        logException(ex)
        clazz.superclass?.let { findDeclaredField(it, fieldName) }
    }
}

internal fun getFieldValue(clazz: Class<*>, fieldName: String, obj: Any?): Any? {
    return runCatching {
        val field = findPublicField(clazz, fieldName) ?: findDeclaredField(clazz, fieldName)
        field?.let { readField(it, obj) }
    }.getOrElse {
        logException(it)
        null
    }
}

/**
 * If the body throws, the same write is tried on the superclass before logging; a field that
 * neither lookup finds leaves obj untouched with no error.
 */
internal fun setFieldValue(clazz: Class<*>, fieldName: String, obj: Any, value: Any?) {
    runCatching {
        val field = findPublicField(clazz, fieldName) ?: findDeclaredField(clazz, fieldName)
        field?.let {
            writeField(it, obj, value)
        }
    }.getOrElse { ex ->
        clazz.superclass?.let {
            setFieldValue(it, fieldName, obj, value)
        }
        logException(ex)
    }
}

internal fun invokeMethodOn(
    clazz: Class<*>,
    methodName: String,
    obj: Any?,
    vararg args: Any?,
): Any? {
    return runCatching {
        val method = findPublicMethod(clazz, methodName) ?: findDeclaredMethod(clazz, methodName)
        method?.let { invokeMethod(it, obj, *args) }
    }.getOrElse { logException(it) }
}

internal fun invokeStaticMethod(
    className: String,
    methodName: String,
    obj: Any?,
    vararg args: Any?,
): Any? {
    return runCatching {
        loadClassOrNull(className)?.let {
            invokeMethodOn(it, methodName, obj, *args)
        }
    }.getOrElse {
        logException(it)
    }
}

/**
 * A class that cannot be loaded or is not an enum, or the absence of a constant with exactly that
 * name, is rethrown as an INVALID_ARGUMENT SdkException built from enumValue, className and the
 * original throwable.
 */
public fun enumValueOf(className: String, enumValue: String): Any {
    runCatching {
        return (loadClassOrNull(className)?.enumConstants as Array<Enum<*>>).first {
            it.name == enumValue
        }
    }.getOrElse {
        throw SdkException.factory.create(
            ErrorCategory.INVALID_ARGUMENT,
            rhla.htr(7212) + enumValue + rhla.htr(7213) + className,
            it,
        )
    }
}


/**
 * Any UnknownHostException in the cause chain gives false at once. Otherwise the trace is searched
 * after stripping the package name plus a fixed suffix. A true result needs one fixed marker, and
 * either no remaining package mention or another fixed text found before it; a missing text, at
 * -1, also counts as before.
 */
fun isHostUnresolvedError(throwable: Throwable?): Boolean {
    throwable?.let {
        //Cause by UnknownHostException so we can ignore.
        var cause: Throwable? = throwable
        while (cause != null) {
            if (cause is UnknownHostException) {
                return false
            }
            cause = cause.cause
        }
    }

    val sw = StringWriter()
    val pw = PrintWriter(sw)
    throwable?.printStackTrace(pw)
    pw.flush()

    // Receive the full stack trace into variable 'sw'
    val packageName = SdkCore.instanceHolder.getInstance().appContext.packageName
    val stackTrace = sw.toString()

    val normalized = stackTrace.replace(packageName + rhla.htr(7230), "")
    val posPackage = normalized.indexOf(packageName)
    val posInterceptor = normalized.indexOf(rhla.htr(7232))
    return normalized.contains(rhla.htr(7233)) &&
        (posInterceptor < posPackage || posPackage == -1)
}
