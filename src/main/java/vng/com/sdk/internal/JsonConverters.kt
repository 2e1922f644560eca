package vng.com.sdk.internal

import com.google.gson.Gson
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type

/**
 * Builds the converter of the SDK's Retrofit services: a `String` body is handed over as the raw
 * text (the executors parse it themselves), everything else goes through Gson.
 */
class JsonConverters private constructor() {

    companion object {
        @JvmStatic
        val instance = JsonConverters()
    }

    fun create(gson: Gson): Converter.Factory = object : Converter.Factory() {
        private val json = GsonConverterFactory.create(gson)

        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *>? =
            if (type == String::class.java) {
                Converter<ResponseBody, String> { it.use { body -> body.string() } }
            } else {
                json.responseBodyConverter(type, annotations, retrofit)
            }

        override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<out Annotation>,
            methodAnnotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<*, RequestBody>? =
            json.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }
}
