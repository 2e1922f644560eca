/*
 * Supplies NullFillingAdapter for classes carrying the annotation whose qualified name matches
 * NativeCrypto.htr(5510), and returns null for all other types so Gson keeps looking through its
 * other factories.
 */
package vng.com.sdk.internal.core.helper.gson.adapter

import app.guard.NativeCrypto
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

internal class SkipAnnotatedAdapterFactory: TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // Passing this skips this factory, so the wrapped adapter is the one Gson would use
        // without it.
        val delegate = gson.getDelegateAdapter(this, type)

        return type.rawType.declaredAnnotations.any {
            it.annotationClass.qualifiedName == NativeCrypto.htr(5510)
        }.takeIf { it }?.let {
            NullFillingAdapter(delegate, type)
        }
    }
}
