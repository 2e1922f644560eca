/*
 * Holds one shared Gson and wraps it in helpers. The Gson has custom handling for booleans,
 * strings, UserInfo and boot info, plus an annotation-based adapter factory and exclusion
 * strategy. The fromJson and toJson methods turn any exception into an SdkException in the
 * JSON_PARSE_ERROR category, with the original as cause. The fromJson3 and parseJson methods
 * instead swallow failures and return null.
 */
package vng.com.sdk.internal

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.Reader
import java.lang.reflect.Type
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.domain.remote.responses.BootInfoResponse
import vng.com.sdk.internal.core.helper.gson.adapter.BootInfoDeserializer
import vng.com.sdk.internal.core.helper.gson.adapter.BootInfoTypeAdapter
import vng.com.sdk.internal.core.helper.gson.adapter.SkipAnnotatedAdapterFactory

internal object JsonMapper {
    /**
     * Adapters registered here apply to every call made through this object; Boolean is registered
     * for both the primitive and the boxed class, so nullable and non-null fields both go through
     * BooleanDeserializer.
     */
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanDeserializer())
        .registerTypeAdapter(Boolean::class.javaObjectType, BooleanDeserializer())
        .registerTypeAdapter(Boolean::class.java, BooleanDeserializer())
        .registerTypeAdapter(String::class.java, StringAdapter())
        .registerTypeAdapter(UserInfo::class.java, UserInfoDeserializer())
        .registerTypeAdapter(BootInfoResponse::class.java, BootInfoDeserializer())
        .registerTypeAdapter(BootInfo::class.java, BootInfoTypeAdapter())
        .registerTypeAdapterFactory(SkipAnnotatedAdapterFactory())

        .setExclusionStrategies(AnnotationExclusionStrategy())
        .create()

    /** This mapper, for callers that reach it through a holder. */
    val shared: JsonMapper get() = this

    /**
     * Delegates to toJson, so a failure throws the same wrapped exception.
     */
    fun <T> toJson2(src: T?): String = toJson(src)

    /** Like fromJson, but a body that does not parse gives null instead of throwing. */
    fun <T> fromJson3(json: String?, classOfT: Class<T>): T? =
        runCatching { gson.fromJson(json, classOfT) }.getOrNull()

    fun <T> fromJson3(json: String?, typeOfT: Type): T? =
        runCatching { gson.fromJson<T>(json, typeOfT) }.getOrNull()

    /**
     * Delegates to fromJson3, so a parse failure gives null, unlike fromJson.
     */
    fun <T> parseJson(json: String?, classOfT: Class<T>): T? = fromJson3(json, classOfT)

    fun <T> toJson(src: T?): String {
        return try {
            gson.toJson(src)
        } catch (exception: Exception) {
            // Exception is caught here, so any runtime failure during serialization, not only a
            // JSON error, surfaces as JSON_PARSE_ERROR.
            throw SdkException.factory.create(ErrorCategory.JSON_PARSE_ERROR, cause = exception)
        }
    }

    /**
     * Gson returns null for a null or empty string instead of throwing, and that null is returned
     * as T.
     */
    fun <T> fromJson(json: String?, classOfT: Class<T>): T {
        return try {
            gson.fromJson(json, classOfT)
        } catch (exception: Exception) {
            throw SdkException.factory.create(ErrorCategory.JSON_PARSE_ERROR, cause = exception)
        }
    }

    fun <T> fromJson(json: String?, typeOfT: Type): T {
        return try {
            gson.fromJson(json, typeOfT)
        } catch (exception: Exception) {
            throw SdkException.factory.create(ErrorCategory.JSON_PARSE_ERROR, cause = exception)
        }
    }

    fun <T> fromJson(json: Reader, classOfT: Class<T>): T {
        return try {
            gson.fromJson(json, classOfT)
        } catch (exception: Exception) {
            throw SdkException.factory.create(ErrorCategory.JSON_PARSE_ERROR, cause = exception)
        }
    }

    fun <T> fromJson(json: Reader, typeOfT: Type): T {
        return try {
            gson.fromJson(json, typeOfT)
        } catch (exception: Exception) {
            throw SdkException.factory.create(ErrorCategory.JSON_PARSE_ERROR, cause = exception)
        }
    }
}
