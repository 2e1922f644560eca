/*
 * Gson exclusion rule that drops every field annotated with FromRequestMarker during serialization
 * and deserialization, while never excluding a whole class.
 */
package vng.com.sdk.internal

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

class AnnotationExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes): Boolean {
        return f.getAnnotation(FromRequestMarker::class.java) != null
    }

    override fun shouldSkipClass(clazz: Class<*>): Boolean {
        return false
    }
}
