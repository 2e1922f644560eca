/*
 * Wraps another Gson adapter, and after a read off the main thread it rebuilds the object through
 * its Kotlin constructor when a non-nullable property came back null, so constructor defaults fill
 * the gap. Writes pass straight to the wrapped adapter. On the main thread, or when no such
 * property is null, the wrapped adapter's result is returned unchanged.
 */
package vng.com.sdk.internal.core.helper.gson.adapter

import android.os.Looper
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import kotlin.reflect.KVisibility
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.jvm.isAccessible
import vng.com.sdk.internal.core.helper.extensions.handleError

internal class NullFillingAdapter<T>(
    private val adapter: TypeAdapter<T>,
    private val token: TypeToken<T>,
) : TypeAdapter<T>() {

    override fun write(out: JsonWriter, value: T?) {
        adapter.write(out, value)
    }

    override fun read(input: JsonReader): T? {
        val result = adapter.read(input)
        if (result != null
            && (Looper.myLooper() != Looper.getMainLooper() || Looper.myLooper() == null)
        ) {
            try {
                for (param in token.rawType.kotlin.declaredMemberProperties) {
                    param.isAccessible = true
                    // A non-nullable property left null: rebuild the object through its constructor
                    if (!param.returnType.isMarkedNullable && param.getter.call(result) == null) {
                        // Only a public constructor taking one parameter per declared property is
                        // used; without one the scan stops and the original object is returned.
                        val constructor = result::class.constructors.filter {
                            it.parameters.size == result::class.declaredMemberProperties.size
                        }.firstOrNull { it.visibility == KVisibility.PUBLIC } ?: break

                        val parameters = constructor.parameters.associateBy { it.name }
                        // Optional parameters without a value are left to their defaults
                        return constructor.callBy(result::class.declaredMemberProperties.mapNotNull { property ->
                            parameters[property.name]?.let { parameter ->
                                property.isAccessible = true
                                val value = property.getter.call(result)
                                // Example: for class A(val x: String = "d", val y: Int) read as x
                                // = null and y = 3, only y is passed, so the rebuilt object has x
                                // = "d".
                                if (!parameter.isOptional || value != null) parameter to value else null
                            }
                        }.toMap())
                    }
                }
            } catch (error: Error) {
                // Any failure in the reflection or the constructor call is handed to handleError,
                // and the result that was not rebuilt is returned.
                error.handleError()
            } catch (ex: Exception) {
                ex.handleError()
            }
        }

        return result
    }
}
