package vng.com.sdk.internal

/**
 * One PASS analytics event waiting in the log batch queue: its name and its params. Stored as
 * JSON in the encrypted store, and sent to the server as the map toJson gives.
 */
data class AnalyticLog(
    val eventName: String = "",
    val dataParams: Map<String, Any?> = hashMapOf()
) {
    /** The event as a field map, in the same form the store writes it. */
    fun toJson(): HashMap<String, Any> =
        JsonMapper.fromJson(JsonMapper.toJson(this), LogMapToken().type)

    private class LogMapToken : com.google.gson.reflect.TypeToken<HashMap<String, Any>>()
}
