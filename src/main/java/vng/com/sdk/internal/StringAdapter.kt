package vng.com.sdk.internal

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Lenient string parsing: a number or boolean where a string is expected is read as its text, and
 * an object or array as null, instead of failing the whole model.
 */
class StringAdapter : TypeAdapter<String>() {
    override fun write(out: JsonWriter, value: String?) {
        out.value(value)
    }

    override fun read(input: JsonReader): String? = when (input.peek()) {
        JsonToken.NULL -> null.also { input.nextNull() }
        JsonToken.BOOLEAN -> input.nextBoolean().toString()
        JsonToken.STRING, JsonToken.NUMBER -> input.nextString()
        else -> null.also { input.skipValue() }
    }
}
