/*
 * Gson deserializer that reads loosely typed JSON as a Boolean. Real booleans pass through,
 * numbers are true only when their int value is 1, and strings are true when they match one of two
 * fixed values. Objects, arrays, JSON null and anything else become false.
 */
package vng.com.sdk.internal

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type
import app.guard.rhla

class BooleanDeserializer : JsonDeserializer<Boolean> {
    override fun deserialize(
        json: JsonElement, typeOfT: Type, context: JsonDeserializationContext
    ): Boolean {
        if (json is JsonPrimitive) {
            val primitive = json
            return if (primitive.isBoolean) {
                // Kiểu boolean nguyên bản
                json.asBoolean
            } else if (primitive.isNumber) {
                // Kiểu số (chỉ 1 là true)
                primitive.asNumber.toInt() == 1
            } else if (primitive.isString) {
                // Kiểu String
                primitive.asString == rhla.htr(6242) || primitive.asString == rhla.htr(6243)
            } else {
                false
            }
        } else {
            return false
        }
    }
}
