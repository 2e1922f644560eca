package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.JsonElement
import com.google.gson.JsonParser

/**
 * The raw JSON reply of a translation URL, read with the translate config's two paths. Each path
 * is a list of object keys or array indexes separated by '.'; an empty path is the element itself.
 * objectPath leads to the translated part of the reply. When that is an array, resultPath is read
 * from each of its elements and the texts are joined; otherwise resultPath is read from it.
 *
 * For example the reply [[["Xin chào","Hello"],[" bạn"," friend"]]] with objectPath "0" and
 * resultPath "0" gives "Xin chào bạn".
 */
class FreeTranslateResponse(
    private val response: String,
    private val objectPath: String,
    private val resultPath: String,
) : BaseResponse<String>() {

    /** The reply has no return code, so it succeeds when a translation was found. */
    override val isSuccess: Boolean
        get() = getData().isNotEmpty()

    /** The translated text, or an empty string when the reply or a path does not fit. */
    override fun getData(): String = runCatching {
        val target = JsonParser.parseString(response).at(objectPath)
        if (target != null && target.isJsonArray) {
            target.asJsonArray.joinToString("") { it.at(resultPath).text() }
        } else {
            target?.at(resultPath).text()
        }
    }.getOrDefault("")

    /** A string or number as text; anything else (null, object, array) as empty. */
    private fun JsonElement?.text(): String =
        this?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

    private fun JsonElement.at(path: String): JsonElement? =
        path.split('.').filter { it.isNotEmpty() }.fold(this as JsonElement?) { element, key ->
            when {
                element == null -> null
                element.isJsonArray -> key.toIntOrNull()
                    ?.takeIf { it in 0 until element.asJsonArray.size() }
                    ?.let { element.asJsonArray.get(it) }
                element.isJsonObject -> element.asJsonObject.get(key)
                else -> null
            }
        }
}
