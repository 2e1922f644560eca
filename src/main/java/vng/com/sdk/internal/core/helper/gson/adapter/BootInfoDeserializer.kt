/*
 * Parses a boot-info response with a private Gson instance, then sets a button mode on each login
 * item by the row it sits on. Items are sorted by their line value and grouped into rows. A lone
 * item gets LONG, or DIM when it is a guest item on the final row, and each item of a two-item row
 * gets a short form. Modes are written into the same ItemData objects the response holds, so the
 * returned object carries them.
 */
package vng.com.sdk.internal.core.helper.gson.adapter

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import vng.com.sdk.internal.AnnotationExclusionStrategy
import vng.com.sdk.internal.BooleanDeserializer
import vng.com.sdk.internal.StringAdapter
import vng.com.sdk.internal.core.data.models.ItemData
import vng.com.sdk.internal.core.data.models.LoginButtonMode
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.domain.remote.responses.BootInfoResponse

internal class BootInfoDeserializer : JsonDeserializer<BootInfoResponse> {
    /**
     * Built without this deserializer, so parsing the response here never calls back into it;
     * booleans and strings go through their own adapters, and annotated types go through
     * SkipAnnotatedAdapterFactory.
     */
    private val gson: Gson =
        GsonBuilder()
            .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanDeserializer())
            .registerTypeAdapter(Boolean::class.java, BooleanDeserializer())
            .registerTypeAdapter(java.lang.Boolean.TYPE, BooleanDeserializer())
            .registerTypeAdapter(String::class.java, StringAdapter())
            .registerTypeAdapterFactory(SkipAnnotatedAdapterFactory())
            .setExclusionStrategies(AnnotationExclusionStrategy())
            .create()

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): BootInfoResponse {
        // Orders the login items before they are grouped into lines
        val itemOrder: (ItemData, ItemData) -> Int = { first, second ->
            compareValues(first.line, second.line)
        }
        return gson.fromJson<BootInfoResponse>(json, typeOfT).apply {
            // Nothing changes when the channel or its list is null, and an empty list yields no
            // rows.
            this.loginChannel?.loginChannels?.run {
                sortedWith(itemOrder).groupBy { it.line }
                    .toList().map { it.second }.apply {
                        hashMapOf<LoginButtonMode, List<LoginType?>>().also { map ->
                            forEachIndexed { index, items ->
                                when (items.size) {
                                    1 -> {
                                        // Example: with three rows, a guest item alone at row
                                        // index 2 becomes DIM, while a guest alone at row 0 gets
                                        // LONG when no map entry lists its type.
                                        val item = items[0]
                                        // A lone guest item on the last line is dimmed
                                        item.mode = if (item.loginType != LoginType.GUEST || index != this.lastIndex)
                                            map.entries.firstOrNull { it.value.contains(item.loginType) }
                                                ?.key ?: LoginButtonMode.LONG
                                        else LoginButtonMode.DIM
                                    }

                                    // Each item of a two-item line becomes SHORT, or
                                    // SHORT_WITHOUT_TEXT for Apple (its logo-only form), unless a map entry lists
                                    // its type. Lines with three or more items keep their current
                                    // modes.
                                    2 -> {
                                        for (item in items) {
                                            item.mode = map.entries.firstOrNull {
                                                it.value.contains(item.loginType)
                                            }?.key ?: if (item.loginType == LoginType.APPLE)
                                                LoginButtonMode.SHORT_WITHOUT_TEXT
                                            else LoginButtonMode.SHORT
                                        }
                                    }

                                    else -> {}
                                }
                            }
                        }
                    }
            }
        }
    }
}
