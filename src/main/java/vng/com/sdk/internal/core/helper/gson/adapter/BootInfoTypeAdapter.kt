package vng.com.sdk.internal.core.helper.gson.adapter

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import vng.com.sdk.internal.AnnotationExclusionStrategy
import vng.com.sdk.internal.BooleanDeserializer
import vng.com.sdk.internal.StringAdapter
import vng.com.sdk.internal.core.data.models.BootInfo

/**
 * Reads and writes a stored BootInfo with the same lenient booleans and strings as the boot
 * response, through a Gson of its own so it does not call back into itself.
 */
internal class BootInfoTypeAdapter : TypeAdapter<BootInfo>() {
    private val gson: Gson =
        GsonBuilder()
            .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanDeserializer())
            .registerTypeAdapter(Boolean::class.java, BooleanDeserializer())
            .registerTypeAdapter(String::class.java, StringAdapter())
            .registerTypeAdapterFactory(SkipAnnotatedAdapterFactory())
            .setExclusionStrategies(AnnotationExclusionStrategy())
            .create()

    override fun write(out: JsonWriter, value: BootInfo?) {
        gson.toJson(value, BootInfo::class.java, out)
    }

    override fun read(input: JsonReader): BootInfo? = gson.fromJson(input, BootInfo::class.java)
}
