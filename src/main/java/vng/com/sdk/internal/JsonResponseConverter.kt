package vng.com.sdk.internal

import com.google.gson.TypeAdapter
import okhttp3.ResponseBody
import retrofit2.Converter

class JsonResponseConverter(private val adapter: TypeAdapter<*>) : Converter<ResponseBody, Any>{
    override fun convert(value: ResponseBody): Any {
        // A body can be read only once, so it is buffered to a string first; a null parse result
        // becomes an empty string.
        val string = value.string()
        return try {
            adapter.fromJson(string) ?: ""
        } catch (ignore: Exception) {
            // Falls back to the raw body when it cannot be parsed
            string
        } finally {
            value.close()
        }
    }
}
